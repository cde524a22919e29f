// Stand-in for the MoPub SDK's MoPubRewardedVideos: no ad network here. loadRewardedVideo readies
// a stand-in video for that ad unit at once and reports it loaded; showRewardedVideo reports it
// started, completed (with a stand-in reward) and closed. Reports are posted on the main looper,
// as the real ones arrive later.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MoPubRewardedVideos {
    private static final String TAG = "MoPubRewardedVideos";
    private static final Set<String> readyAdUnits = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        Log.i(TAG, "load " + adUnitId + ": stand-in video ready");
        readyAdUnits.add(adUnitId);
        // Loading never fails here, so onRewardedVideoLoadFailure is never called; the SDK can
        // report a failed load.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return readyAdUnits.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId, String customData) {
        if (!readyAdUnits.remove(adUnitId)) {
            return;
        }
        Log.i(TAG, "show " + adUnitId + " (custom data " + customData + "): stand-in video played");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoStarted(adUnitId);
                    listener.onRewardedVideoCompleted(Collections.singleton(adUnitId),
                            new MoPubReward("stand-in reward", 1));
                    listener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
