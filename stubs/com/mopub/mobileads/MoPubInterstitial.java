// Stand-in for the MoPub SDK's MoPubInterstitial: no ad network here. load() readies a stand-in
// ad at once and reports it loaded; show() reports it shown and then dismissed. Reports are posted
// on the main looper, as the real ones arrive later; none come after destroy().
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MoPubInterstitial {
    private static final String TAG = "MoPubInterstitial";

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        // The activity is ignored here; the SDK's interstitial uses it to show the ad.
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (destroyed) {
            return;
        }
        Log.i(TAG, "load " + adUnitId + ": stand-in ad ready");
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public boolean show() {
        if (!isReady()) {
            return false;
        }
        Log.i(TAG, "show " + adUnitId + ": stand-in ad shown and dismissed");
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    // Shown and dismissed arrive together in one post, and no click is reported; a
                    // real ad is dismissed only when the user closes it.
                    listener.onInterstitialShown(MoPubInterstitial.this);
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
