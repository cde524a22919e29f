/*
 * Wraps MoPub interstitial and rewarded video ads behind a lazily created shared instance.
 * initMoPub must run first: it creates the interstitial, starts the MoPub SDK, loads each ad type
 * that has a non-empty id once initialization finishes, and wires listeners that report loads and
 * failures to the AdCallBack. InterstitialMoPub and videoMoPub then show a cached ad or start a
 * load, and both ad types reload after being closed. onDestroy releases the interstitial, so
 * initMoPub is needed again before the next one is shown.
 */
package com.weldatra.sharesdk.bean;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.weldatra.sharesdk.callback.AdCallBack;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.ToastUtil;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MoPubModel {

    private static final String TAG = "MoPubModel";
    private static MoPubModel moPubModel;


    /**
     * Created on the first call and kept in a static field; later calls return the same object.
     */
    public static MoPubModel getInstance() {
        if (moPubModel == null) {
            moPubModel = new MoPubModel();
        }
        return moPubModel;
    }

    /**
     * Null until initMoPub runs and again after onDestroy; InterstitialMoPub needs it set.
     */
    private MoPubInterstitial mInterstitial;

    public void initMoPub(Activity mContext,
                          String appInterstitialId, final String appVideoId, final AdCallBack adCallBack){

        // The SDK configuration is built from the interstitial id. The interstitial is created
        // before initialization so that the completion callback and the listener below both have
        // an object to use.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(appInterstitialId).build();
        mInterstitial = new MoPubInterstitial(mContext,appInterstitialId);

        MoPub.initializeSdk(mContext, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // Which ads load depends on which ids are non-empty: interstitial only, video
                // only, or both. When both ids are empty, nothing is loaded.
                if(!TextUtils.isEmpty(appInterstitialId) && TextUtils.isEmpty(appVideoId)){
                    mInterstitial.load();
                    MCLog.d(TAG,"sdk初始化成功");

                }else if (TextUtils.isEmpty(appInterstitialId) && !TextUtils.isEmpty(appVideoId)){
                    MoPubRewardedVideos.loadRewardedVideo(appVideoId);
                    MCLog.d(TAG,"sdk初始化成功");

                }else if (!TextUtils.isEmpty(appInterstitialId) && !TextUtils.isEmpty(appVideoId)){
                    mInterstitial.load();
                    MCLog.d(TAG,"sdk初始化成功");
                    MoPubRewardedVideos.loadRewardedVideo(appVideoId);
                }
            }
        });
        // Load results go to the AdCallBack. Show, click and dismiss events are only logged, and a
        // dismissal loads the next interstitial so one is ready for the next call.
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                adCallBack.onInterstitialLoadSuccess();
                MCLog.d(TAG,"onInterstitialLoaded成功");

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                adCallBack.onInterstitialLoadFailure(errorCode.toString());
                MCLog.d(TAG,"失败" + errorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                MCLog.d(TAG,"onInterstitialShown");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                MCLog.d(TAG,"onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                MCLog.d(TAG,"onInterstitialDismissed");
                mInterstitial.load();
            }
        });
        // Set through the static MoPubRewardedVideos API, so a later initMoPub replaces this
        // listener. A playback error is reported through onVideoLoadFailure like a load failure. A
        // closed video triggers a reload of appVideoId, and a completed video only logs the reward
        // label and amount.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                adCallBack.onVideoLoadSuccess();
                MCLog.d(TAG,"onRewardedVideoLoadSuccess");
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                adCallBack.onVideoLoadFailure(errorCode.toString());
                MCLog.d(TAG,"失败" + errorCode.toString());
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                MCLog.d(TAG,"onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                adCallBack.onVideoLoadFailure(errorCode.toString());
                MCLog.d(TAG,"onRewardedVideoPlaybackError");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                MCLog.d(TAG,"onRewardedVideoClicked");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                MCLog.d(TAG,"onRewardedVideoClosed");
                MoPubRewardedVideos.loadRewardedVideo(appVideoId);
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                MCLog.d(TAG,"奖励用户"+reward.getLabel()+reward.getAmount());
            }
        });
    }

    /**
     * Shows the interstitial only when it is already loaded. Otherwise it starts a load and
     * returns, so the caller has to call again after onInterstitialLoadSuccess.
     */
    public void InterstitialMoPub(Activity mContext,String adUnitId){
        if(mInterstitial.isReady()){
            mInterstitial.show();
        }else {
            MCLog.d(TAG,"插页还未缓存好");
            mInterstitial.load();
        }
    }

    /**
     * Requires a non-empty sub user id; without one, a toast appears and nothing loads. With one,
     * a cached video for adUnitId is shown, with the sub user id as the second argument to
     * showRewardedVideo. If no video is cached, a load is started for the next call.
     */
    public void videoMoPub(Activity mContext,String adUnitId){
        if (!TextUtils.isEmpty(MCHConstant.getInstance().getSub_user_id())) {
            if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)){
                MoPubRewardedVideos.showRewardedVideo(adUnitId,MCHConstant.getInstance().getSub_user_id());
                MCLog.d(TAG,MCHConstant.getInstance().getSub_user_id());
            } else {
                MCLog.d(TAG,"视频还未缓存好");
                MoPubRewardedVideos.loadRewardedVideo(adUnitId);
            }
        } else {
            ToastUtil.showToast(mContext, "you are still a tourist account");
        }
    }

    /**
     * Destroys and clears the interstitial; because of the null check, a second call does nothing.
     */
    public void onDestroy(){
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }


}
