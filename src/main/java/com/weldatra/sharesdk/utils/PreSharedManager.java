/*
 * Every accessor fetches the named preferences file from the context on each call, and the class
 * keeps no state of its own. read and write serve both string files, while booleans live only in
 * the user file. A null context turns every read into its default ("" or defValue) and every write
 * into a no-op. Writes use apply, so they return before the disk write finishes, but a later read
 * in the same process already sees the new value.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldatra.sharesdk.common.Constant;

/**
 * Key/value store of the SDK. The user values live in one preferences file (Constant.PRE_NAME),
 * the Google purchase values in a second one (Constant.GOOGLEINFO). Strings never come back
 * null: an unset key reads as "".
 */
public class PreSharedManager {

    private static SharedPreferences prefs(Context context, String name) {
        if (context == null) {
            // This null is what lets read, write and the boolean accessors fall back instead of
            // throwing.
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String read(String name, String key, Context context) {
        SharedPreferences sp = prefs(context, name);
        if (sp == null) {
            return "";
        }
        String value = sp.getString(key, "");
        // Keeps the no-null rule even if a stored value reads back as null.
        return value == null ? "" : value;
    }

    private static void write(String name, String key, String value, Context context) {
        SharedPreferences sp = prefs(context, name);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, Context context) {
        return read(Constant.PRE_NAME, key, context);
    }

    public static void setString(String key, String value, Context context) {
        write(Constant.PRE_NAME, key, value, context);
    }

    public static boolean getBoolean(String key, Context context, boolean defValue) {
        SharedPreferences sp = prefs(context, Constant.PRE_NAME);
        // defValue covers both a missing key and a null context.
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        SharedPreferences sp = prefs(context, Constant.PRE_NAME);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static String getGoogleString(String key, Context context) {
        return read(Constant.GOOGLEINFO, key, context);
    }

    public static void setGoogleString(String key, String value, Context context) {
        write(Constant.GOOGLEINFO, key, value, context);
    }
}
