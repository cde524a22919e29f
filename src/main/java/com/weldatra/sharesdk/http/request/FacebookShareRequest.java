/*
 * Posts a share event to the facebook_share URL using caller-built parameters. It reports
 * FACEBOOK_SHARE_SUCCESS with the response's datas object, or FACEBOOK_SHARE_FAIL with a message,
 * to the Handler. It checks for a null body explicitly instead of relying on a catch, and a
 * network failure forwards the throwable's own message.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookShareRequest {
    private final static String TAG = "FaceBookShareActivity";
    Handler handler;

    public FacebookShareRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    public void shareToFacebook(String params, Context context) {
        // A null params string fails at once with FACEBOOK_SHARE_FAIL, and no call is made.
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(Constant.FACEBOOK_SHARE_FAIL, "参数异常");
            return;
        }
        Call<UserEntity> call = RetrofitClient.getApiService().facebookShare(MCHConstant.getInstance().getFacebook_share() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // Retrofit leaves the body null for unsuccessful HTTP replies. That case is
                // reported as a failure with a fixed network text before any field is read.
                if (response.body() == null) {
                    notifyResult(Constant.FACEBOOK_SHARE_FAIL, "Network Error");
                    return;
                }
                if (response.body().getStatus() == 0) {
                    // The payload is the body's datas object, not a String, so the Handler must
                    // cast obj to match the result code.
                    notifyResult(Constant.FACEBOOK_SHARE_SUCCESS, response.body().getDatas());
                } else {
                    notifyResult(Constant.FACEBOOK_SHARE_FAIL, response.body().getMsg());
                }

            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                // The payload is whatever the throwable reports, which can be null.
                notifyResult(Constant.FACEBOOK_SHARE_FAIL, throwable.getMessage());
            }
        });
    }

    private void notifyResult(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
