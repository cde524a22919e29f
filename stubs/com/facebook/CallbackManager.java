// Stand-in for the Facebook Android SDK's CallbackManager. The real SDK starts a Facebook screen
// for a result and routes that result from the caller's onActivityResult to the registered
// callback. This stand-in starts no screen: LoginManager and ShareDialog answer the callback
// registered with them directly, posted on the main looper. So no activity result here belongs to
// Facebook and onActivityResult only says so.
package com.facebook;

import android.content.Intent;

public final class CallbackManager {

    private CallbackManager() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Returns false: no result handled here comes from a Facebook screen. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
