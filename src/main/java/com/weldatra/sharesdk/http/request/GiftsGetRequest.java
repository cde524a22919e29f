/*
 * Claims a gift by sending caller-built parameters to the gift-get URL. It reports
 * GIFT_GET_SUCCESS or GIFT_GET_FAIL to the Handler, with the server's msg as payload when the body
 * could be read. A null params string is reported with the literal code 4 instead, and no call is
 * made.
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

public class GiftsGetRequest {
    private static final String TAG = "GiftsGetRequest";
    private Handler handler;

    public GiftsGetRequest(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    public void getGifts(String params, Context context) {
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(4, "url未设或参数为空");
            return;
        }
        Call<UserEntity> call = RetrofitClient.getApiService().getGift(MCHConstant.getInstance().getGiftGetUrl() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                String result;
                // The message starts as a fixed parse-error text, so that if reading the body
                // throws, for example on a null body, the failure report still carries that text.
                String message = "数据解析异常";
                try {
                    MCLog.e(TAG, "result:" + response.body().getMsg());
                    result = String.valueOf(response.body().getStatus());
                    message = response.body().getMsg();
                } catch (Exception e) {
                    // a parse failure is reported with the failure code
                    result = "-1";
                }

                // Status 0 gives GIFT_GET_SUCCESS with the server's msg. Anything else, including
                // "-1" from the catch, gives GIFT_GET_FAIL with the same message variable.
                if ("0".equals(result)) {
                    notifyResult(Constant.GIFT_GET_SUCCESS, message);
                } else {
                    notifyResult(Constant.GIFT_GET_FAIL, message);
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                // Transport failures use a fixed network-error text.
                notifyResult(Constant.GIFT_GET_FAIL, "網絡出錯");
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
