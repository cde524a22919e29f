// Stand-in for the Adjust SDK's Adjust: no Adjust service here, so start-up and tracked events
// are only written to the log (events with their event token).
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate app token " + config.appToken + ", environment " + config.environment
                + ", default tracker " + config.defaultTracker);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent token " + event.eventToken);
    }
}
