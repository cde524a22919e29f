/*
 * One-method callback; MCApiFactory implements it to open vendor permission screens.
 */
package com.weldatra.sharesdk;

import android.content.Context;

/**
 *
 * 魅族和小米的权限跳转回调
 */

public interface PermissionCallback {
    void toquanxian(Context context);
}
