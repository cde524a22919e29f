/*
 * Three independent calls adjust the activity window: setColor paints an opaque, darkened colour,
 * setLightMode adds the light-icon flag, and setTranslucentForImageViewInFragment draws content
 * behind a black veil. Both colour calls first clear the translucent flag and ask the window to
 * draw system bar backgrounds. darken and clamp turn the 0–255 alpha into a scale applied to each
 * colour channel.
 */
package com.weldatra.sharesdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and mode for the SDK's full-screen pages.
 */
public class StatusBarUtil {

    /**
     * Colours the status bar; alpha (0-255) darkens the colour, 0 keeps it as it is.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flag changes must come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Dark status bar icons for a light bar (API 23 and up).
     */
    public static void setLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // ORing in the flag keeps the visibility flags already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lets the content run under a transparent status bar (a black veil of the given alpha).
     * needOffsetView, if given, is moved down by the status bar height.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE keeps
        // the insets steady when the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(clamp(alpha), 0, 0, 0));
        // Only views whose layout params carry margins can be moved; other views are left where
        // they are.
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The height is added to the existing top margin, so each call on the same view moves
            // it down by another status bar height.
            lp.topMargin += StatusBar.getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    private static int darken(int color, int alpha) {
        // keep = 1 - alpha/255; e.g. alpha 51 gives keep 0.8, so a red of 200 becomes (int)(160 +
        // 0.5) = 160.
        float keep = 1 - clamp(alpha) / 255f;
        int r = (int) (Color.red(color) * keep + 0.5f);
        int g = (int) (Color.green(color) * keep + 0.5f);
        int b = (int) (Color.blue(color) * keep + 0.5f);
        // Color.rgb drops the input colour's alpha, so the result is always opaque.
        return Color.rgb(r, g, b);
    }

    private static int clamp(int alpha) {
        return Math.max(0, Math.min(255, alpha));
    }
}
