// Stand-in for the Facebook Android SDK's AccessToken: the token of the signed-in Facebook user.
// No Facebook account here, so there is none until a test signs in a stand-in user
// (LoginManager.signInStandInUser) and the next sign-in succeeds.
package com.facebook;

public final class AccessToken {
    /**
     * Held only in this static field, so it is null again in every new process; the SDK caches the
     * current token and loads it back on the next start.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Set by the stand-in LoginManager on sign-in (the token) and sign-out (null). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
