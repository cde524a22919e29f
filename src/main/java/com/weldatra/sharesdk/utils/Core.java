/*
 * Reads the device's ANDROID_ID from secure settings, using the caller's Context or, when that is
 * null, the one passed at construction.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity.
 */
public class Core {
    private final Context context;

    public Core(Context context) {
        this.context = context;
    }

    /**
     * Settings.Secure.ANDROID_ID of the given context (or the one this was built with); null when
     * there is none.
     */
    public String getAndroidId(Context context) {
        Context ctx = context != null ? context : this.context;
        // With both contexts null the method returns null instead of throwing.
        if (ctx == null) {
            return null;
        }
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
