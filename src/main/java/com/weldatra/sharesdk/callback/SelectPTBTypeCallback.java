package com.weldatra.sharesdk.callback;

import android.view.View;

/**
 * 描述：平台支付方式选择
 */
public interface SelectPTBTypeCallback {

    /**
     * 平台币支付方式选择
     * @param selectView
     */
    public void selectPTBPayType(View selectView, boolean allow_balance);
}
