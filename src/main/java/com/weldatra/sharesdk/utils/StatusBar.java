/*
 * Reads the platform's status bar dimension by name from the system "android" package.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBar {

    /**
     * Height of the system status bar in px (android dimen "status_bar_height"), 0 if unknown.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 for an unknown name, so the zero check means the resource does not
        // exist.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
