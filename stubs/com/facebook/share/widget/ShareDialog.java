// Stand-in for the Facebook Android SDK's ShareDialog: no Facebook account here, so by default a
// share answers the registered callback with onCancel(), as if the user closed the dialog. Only a
// test's own call to letSharesThrough(true) makes shares answer onSuccess. Answers are posted on
// the main looper straight to the callback registered with this dialog (the stand-in opens no
// Facebook screen, so nothing comes back through onActivityResult).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private static final String TAG = "ShareDialog";

    /** Test hook state; stays as set until set again. */
    private static volatile boolean sharesGoThrough;

    private FacebookCallback<Sharer.Result> callback;

    /**
     * Only AUTOMATIC exists here and show ignores the mode; the SDK's Mode also has NATIVE, WEB
     * and FEED, which choose how the dialog is shown.
     */
    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    /** Test hook: true makes every later show answer onSuccess, false (the default) onCancel. */
    public static void letSharesThrough(boolean through) {
        sharesGoThrough = through;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content, Mode mode) {
        final boolean through = sharesGoThrough;
        Log.i(TAG, "share of " + content + ": "
                + (through ? "let through by the test" : "no Facebook account here, cancelled"));
        final FacebookCallback<Sharer.Result> answerTo = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answerTo == null) {
                    Log.w(TAG, "no callback registered for the share answer");
                } else if (through) {
                    answerTo.onSuccess(new Sharer.Result());
                } else {
                    answerTo.onCancel();
                }
            }
        });
    }
}
