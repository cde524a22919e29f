package com.weldatra.sharesdk.callback;

/**
 * 描述：重新登录回调
 */
public interface ReloginCallback {

    /**
     * 重新登录接口回调
     */
    public void relogin();

}
