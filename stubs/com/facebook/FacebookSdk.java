// Stand-in for the Facebook Android SDK's FacebookSdk: no Facebook account or app id here, so
// initialising only notes the call in the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize (stand-in, nothing to set up)");
    }
}
