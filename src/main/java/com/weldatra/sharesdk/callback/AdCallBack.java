/*
 * Declares success and failure callbacks for video and interstitial loads, with failures carrying
 * an error string.
 */
package com.weldatra.sharesdk.callback;

/**
 * 描述： 视频广告回调接口
 */
public interface AdCallBack {

    public void onVideoLoadSuccess();

    public void onVideoLoadFailure(String error);

    public void onInterstitialLoadSuccess();

    public void onInterstitialLoadFailure(String error);

}
