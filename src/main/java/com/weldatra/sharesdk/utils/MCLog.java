/*
 * Static wrappers that pass the tag and message to the matching android.util.Log level after
 * running the message through text.
 */
package com.weldatra.sharesdk.utils;

import android.util.Log;

/**
 * SDK log, backed by android.util.Log. A null message is logged as "null" instead of making
 * Log throw.
 */
public class MCLog {

    public static void v(String tag, String msg) {
        Log.v(tag, text(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    /**
     * All five levels share this one mapping, so none of them needs its own null check.
     */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
