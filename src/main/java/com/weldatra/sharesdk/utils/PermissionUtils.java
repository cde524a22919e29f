/*
 * Answers from the platform version first and the overlay setting second.
 */
package com.weldatra.sharesdk.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Whether the app may draw over other apps (the floating menu). Always true below API 23.
     */
    public static boolean checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // On API 23 and up, a null activity counts as not granted.
        return activity != null && Settings.canDrawOverlays(activity);
    }
}
