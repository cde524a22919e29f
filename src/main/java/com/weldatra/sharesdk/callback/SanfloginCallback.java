/*
 * Declares one method that hands a View.OnClickListener to the implementer.
 */
package com.weldatra.sharesdk.callback;

import android.view.View;

public interface SanfloginCallback {

    /**
     * 第三方登录点击回调
     */
    public abstract void ClickCallback(View.OnClickListener onClickListener);
}
