package com.weldatra.sharesdk.callback;

/**
 * 描述：绑定账号回调
 */
public interface BindAccountCallBack {

    /**
     * 绑定成功回调
     */
    public void onBindSuccess();
}
