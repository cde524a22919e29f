// Stand-in for the Facebook Android SDK's LoginManager: no Facebook account here, so by default a
// sign-in answers the registered callback with onCancel(), as if the user closed the Facebook
// screen. Only a test's own call to signInStandInUser makes the next sign-in succeed. Answers are
// posted on the main looper and go straight to the callback last registered (the stand-in opens
// no Facebook screen, so nothing comes back through onActivityResult).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class LoginManager {
    private static final String TAG = "LoginManager";
    private static LoginManager instance;

    private record StandInUser(String userId, String token, String name, boolean profileLoaded) {
    }

    /** Test hook state: the user the next sign-in signs in, or null to cancel it. */
    private static StandInUser standInUser;

    /** The names of the stand-in users signed in so far, by id: what the Graph "me" request answers. */
    private static final Map<String, String> names = new HashMap<>();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Test hook: the next logInWithReadPermissions succeeds for this user. It makes the token
     * current, and the Profile too when name is not null, then answers onSuccess.
     */
    public static synchronized void signInStandInUser(String userId, String token, String name) {
        standInUser = new StandInUser(userId, token, name, true);
    }

    /**
     * Test hook: the same, but the Profile is not loaded yet when onSuccess is answered (as on a
     * device, where the SDK fetches it after the sign-in): only the Graph "me" request knows the name.
     */
    public static synchronized void signInStandInUserWithoutProfile(String userId, String token, String name) {
        standInUser = new StandInUser(userId, token, name, false);
    }

    /** The name of a stand-in user who signed in, or null. */
    public static synchronized String standInName(String userId) {
        return names.get(userId);
    }

    /**
     * The callbackManager is ignored, even null; the SDK registers the callback with it and throws
     * a FacebookException for a manager not made by CallbackManager.Factory. Only the last
     * callback given is kept, for every later sign-in.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final StandInUser user;
        synchronized (LoginManager.class) {
            user = standInUser;
            standInUser = null;
        }
        Log.i(TAG, "sign-in asked for " + permissions + ": "
                + (user == null ? "no Facebook account here, cancelled" : "stand-in user " + user.userId()));
        final FacebookCallback<LoginResult> answerTo = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    synchronized (LoginManager.class) {
                        names.put(user.userId(), user.name());
                    }
                    AccessToken.setCurrentAccessToken(new AccessToken(user.token(), user.userId()));
                    Profile.setCurrentProfile(user.name() == null || !user.profileLoaded() ? null
                            : new Profile(user.userId(), user.name()));
                }
                if (answerTo == null) {
                    Log.w(TAG, "no callback registered for the sign-in answer");
                } else if (user == null) {
                    answerTo.onCancel();
                } else {
                    answerTo.onSuccess(new LoginResult());
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
