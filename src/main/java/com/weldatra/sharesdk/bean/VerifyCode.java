/*
 * Wraps one immutable message; toString never returns null because a null message becomes an empty
 * string, so callers can show it directly.
 */
package com.weldatra.sharesdk.bean;

/**
 * Answer to a successful "send e-mail code" request (what 49). It only carries the server's
 * message, which toString returns.
 */
public class VerifyCode {
    private final String message;

    public VerifyCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message == null ? "" : message;
    }
}
