/*
 * Shares a link to Facebook: it first asks the server for the share data through
 * FacebookShareProcess, then opens the Facebook share dialog with the returned URL. The dialog's
 * result is routed through CallbackManager back to this activity's FacebookCallback methods. Each
 * outcome, including a failed server request, goes to the optional share callback from
 * MCApiFactory and then closes the activity.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.callback.FaceBookShareCallBack;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.entity.Datas;
import com.weldatra.sharesdk.http.process.FacebookShareProcess;
import com.weldatra.sharesdk.utils.MCLog;

public class FaceBookShareActivity extends Activity implements FacebookCallback<Sharer.Result> {
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Stays null when MCApiFactory has no callback; every report checks for null first.
     */
    FaceBookShareCallBack mFaceBookShareCallBack;

    private static final String TAG = "FaceBookShareActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FaceBookShareCallBack mCallBack = MCApiFactory.getFaceBookShareCallBack();
        if(mCallBack !=null){
            mFaceBookShareCallBack = mCallBack;
        }
        FacebookShareProcess process = new FacebookShareProcess(this);
        // The server reply arrives at mHandler; the share dialog opens only after
        // FACEBOOK_SHARE_SUCCESS.
        process.post(mHandler);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.FACEBOOK_SHARE_SUCCESS:
                    Datas shareData = (Datas) msg.obj;
                    // The URL comes from Datas.getFb_share(); the activity stays open until the
                    // dialog reports back.
                    shareFacebook(shareData.getFb_share());
                    MCLog.d(TAG, "--successShare"+msg.obj);
                    break;
                case Constant.FACEBOOK_SHARE_FAIL:
                    if(mFaceBookShareCallBack !=null){
                        // String.valueOf turns a null msg.obj into the text "null", which the
                        // callback then receives.
                        mFaceBookShareCallBack.onShareFailure(String.valueOf(msg.obj));
                    }
                    MCLog.d(TAG, "--failShare"+msg.obj);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void shareFacebook(String url) {
        // A new CallbackManager is created for each share and registered before show(), so the
        // dialog's result can reach onSuccess, onCancel or onError.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, this);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url)).build();
        // AUTOMATIC mode lets the Facebook SDK choose how the dialog is presented.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what makes the registered callback fire; callbackManager is
        // assigned in shareFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        if(mFaceBookShareCallBack !=null){
            mFaceBookShareCallBack.onShareSuccess();
        }
        finish();
    }

    @Override
    public void onCancel() {
        if(mFaceBookShareCallBack !=null){
            // A cancel is reported as a failure with the text "cancel".
            mFaceBookShareCallBack.onShareFailure("cancel");
        }
        finish();
    }

    @Override
    public void onError(FacebookException error) {
        if(mFaceBookShareCallBack !=null){
            mFaceBookShareCallBack.onShareFailure(error.toString());
        }
        finish();
    }

}
