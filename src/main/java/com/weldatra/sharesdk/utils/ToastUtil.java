/*
 * Both overloads end in the String version, which builds one Runnable and either runs it at once
 * or posts it to the main looper.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. Callers off the main thread (network callbacks) are moved onto it, because a
 * Toast needs a Looper.
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // A null message is shown as an empty toast rather than being passed to makeText.
                Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown before this returns; from any other thread a new
        // main-looper Handler queues it, so it appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Shows a string resource; an id that does not resolve (0 from a failed lookup) is logged.
     */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        try {
            // getString throws for an unknown id, such as 0 from a failed name lookup, and the
            // catch keeps that from reaching the caller.
            showToast(context, context.getString(resId));
        } catch (Resources.NotFoundException e) {
            MCLog.e(TAG, "no string resource " + resId);
        }
    }
}
