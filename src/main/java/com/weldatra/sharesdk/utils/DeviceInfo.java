/*
 * Static entry point that forwards the status bar height query to StatusBar and returns its value
 * unchanged.
 */
package com.weldatra.sharesdk.utils;

import android.content.Context;

public class DeviceInfo {

    /**
     * Height of the system status bar in px (android dimen "status_bar_height"), 0 if unknown.
     */
    public static int getStatusBarHeight(Context context) {
        return StatusBar.getStatusBarHeight(context);
    }
}
