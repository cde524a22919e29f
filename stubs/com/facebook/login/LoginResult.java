// Stand-in for the Facebook Android SDK's LoginResult: what a successful sign-in hands to
// onSuccess. The callers read the signed-in user from AccessToken and Profile, not from here.
package com.facebook.login;

public final class LoginResult {
    LoginResult() {
    }
}
