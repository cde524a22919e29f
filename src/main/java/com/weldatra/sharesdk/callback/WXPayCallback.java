package com.weldatra.sharesdk.callback;

/**
 * 描述：微信支付回调
 */
public interface WXPayCallback {

    /**
     * 微信支付成功回调
     */
    public void wxPaySuccess();
}
