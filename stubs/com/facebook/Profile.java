// Stand-in for the Facebook Android SDK's Profile: the public profile of the signed-in Facebook
// user. No Facebook account here, so there is none until a test signs in a stand-in user with a
// name (LoginManager.signInStandInUser) and the next sign-in succeeds.
package com.facebook;

public final class Profile {
    private static Profile current;

    final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Set by the stand-in LoginManager on sign-in and sign-out (null). */
    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
