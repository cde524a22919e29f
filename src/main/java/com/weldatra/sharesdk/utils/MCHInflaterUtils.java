/*
 * Each public lookup passes its resource type to getIdentifier, which resolves the name at run
 * time rather than through compile-time R constants.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when the name is not there.
 */
public class MCHInflaterUtils {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getControl(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // A null context or name gives 0, the same value as an unknown name, so callers check for
        // only one failure value.
        if (context == null || name == null) {
            return 0;
        }
        // The app's own package name is used, so the name must exist among the app's resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
