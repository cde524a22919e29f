/*
 * Declares a parameterless success method and a failure method; only the failure side receives
 * detail, as an error string.
 */
package com.weldatra.sharesdk.callback;

/***************************************************************
 * 描述： 插屏广告回调
 ***************************************************************/
public interface InterstitialAdCallBack {

    public void onSuccess();

    public void onFailure(String error);
}
