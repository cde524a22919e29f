/*
 * Declares a share success method and a failure method receiving an error string.
 */
package com.weldatra.sharesdk.callback;

/**
 * 描述： Facebook分享回调接口
 */
public interface FaceBookShareCallBack {

    public void onShareSuccess();

    public void onShareFailure(String error);

}
