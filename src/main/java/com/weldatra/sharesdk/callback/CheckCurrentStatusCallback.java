package com.weldatra.sharesdk.callback;

/**
 * 描述：用户状态判定
 */
public interface CheckCurrentStatusCallback {

    /**
     * 用户状态判定回调接口
     */
    public void checkCurrentStatusCallback();

}
