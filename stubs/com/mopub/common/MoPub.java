// Stand-in for the MoPub SDK's MoPub: no ad network here. initializeSdk reports initialisation
// finished (posted on the main looper, as the real one answers later); the lifecycle forwards
// have nothing to do.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MoPub {
    private static final String TAG = "MoPub";

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk (stand-in, no ad network)");
        // The context and configuration are ignored here, and no network is contacted; the real
        // SDK starts its ad networks from the configuration.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
