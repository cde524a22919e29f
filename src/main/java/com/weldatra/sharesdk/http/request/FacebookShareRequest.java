package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(2, "参数异常");
            return;
        }
        Call<UserEntity> call = RetrofitClient.getApiService().facebookShare(MCHConstant.getInstance().getFacebook_share() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if (response.body() == null) {
                    notifyResult(2, "Network Error");
                    return;
                }
                if (response.body().getStatus() == 0) {
                    notifyResult(277, response.body().getDatas());
                } else {
                    notifyResult(2, response.body().getMsg());
                }

            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                notifyResult(2, throwable.getMessage());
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
