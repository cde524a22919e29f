/*
 * Tells whether the Facebook app package is installed by asking PackageManager for its info.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExist {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * True when the Facebook app is installed (from API 30 the manifest must list the package
     * under &lt;queries&gt; for this to be seen).
     */
    public static boolean checkFacebookExist(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra detail. A missing package throws NameNotFoundException,
            // which maps to false; other exceptions are not caught.
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
