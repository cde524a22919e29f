// Stand-in for the Facebook Android SDK's FacebookException: the error type handed to
// FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
