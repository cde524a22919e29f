package com.weldatra.sharesdk;

/**
 * Parameter type of LoginCallback.onLogin; carries nothing.
 */
public class LoginResult2 {
}
