/*
 * Detects a MIUI ROM from one system property and sends the user to the screen where this app's
 * permissions can be changed. The property is read through the hidden SystemProperties API by
 * reflection, with getprop as the fallback. Both paths give "" on failure, so isMIUI is false
 * whenever the property can't be read. The permission screen is tried through the MIUI editor
 * intent first, then the app's system details page.
 */
package com.weldatra.sharesdk.miui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.weldatra.sharesdk.utils.MCLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 小米 MIUI 相关：ROM 检测，以及打开 MIUI 的应用权限编辑页（悬浮窗权限）。
 */
public final class XiaomiUtil {
    private static final String TAG = "XiaomiUtil";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private XiaomiUtil() {
    }

    /**
     * True on a MIUI ROM: the system property ro.miui.ui.version.name is non-empty. Read through
     * android.os.SystemProperties by reflection, and through the getprop command if that fails.
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    /**
     * getprop is tried only when reflection throws; a reflective read that succeeds with ""
     * because the property is unset is returned as is.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // The second argument is the default the call returns for an unset property.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            MCLog.w(TAG, "SystemProperties not readable: " + e);
        }
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first line of getprop's output is used, trimmed; no output at all gives "".
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            MCLog.w(TAG, "getprop failed: " + e);
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Opens MIUI's permission editor for this app (where the floating window is allowed). When
     * nothing handles that intent (not MIUI), opens the app's details page in the system settings.
     */
    public static void openMiuiPermissionActivity(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // resolveActivity is checked first, so a device without the MIUI editor goes straight to
        // the fallback; a start that throws also falls through to it.
        if (intent.resolveActivity(context.getPackageManager()) != null && start(context, intent)) {
            return;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, details);
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            MCLog.e(TAG, "start " + intent.getAction() + " failed: " + e);
            return false;
        }
    }
}
