/*
 * Declares parameterless success and failure methods for receiving a subscription outcome.
 */
package com.weldatra.sharesdk.callback;

/**
 * 描述： 订阅回调
 */
public interface SubscribeCallBack {

    public void onSuccess();

    public void onFailure();
}
