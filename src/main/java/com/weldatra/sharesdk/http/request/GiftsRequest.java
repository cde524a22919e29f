/*
 * Fetches the gift list from the gifts URL and reports it to the Handler. GIFT_SUCCESS carries
 * either the whole GiftsInfo body or the string "0" when the server's nums field is "0". GIFT_FAIL
 * carries a fixed network text for a null body, a nonzero status or a transport failure. On
 * success, the Handler must therefore check obj's type before using it.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GiftsInfo;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftsRequest {
    private static final String TAG = "GiftsRequest";
    private Handler handler;

    public GiftsRequest(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    public void getGiftList(String params, Context context) {
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // A null params string is reported with the literal code 4, and no call is made.
            notifyResult(4, "url未设或参数为空");
            return;
        }
        Call<GiftsInfo> call = RetrofitClient.getApiService().getGifts(MCHConstant.getInstance().getGiftsUrl() + params);
        call.enqueue(new Callback<GiftsInfo>() {
            @Override
            public void onResponse(Call<GiftsInfo> call, Response<GiftsInfo> response) {
                if (response.body() != null)
                    MCLog.e(TAG, "onSuccess:" + response.body().getData().toString());
                // A null body fails here before any field is read.
                if (response.body() == null) {
                    notifyResult(Constant.GIFT_FAIL, "網絡出錯");
                    return;
                }

                String status = String.valueOf(response.body().getStatus());
                response.body().getData().toString();
                if ("0".equals(status)) {
                    // nums is compared as a string. For example, nums "3" sends the whole body,
                    // while nums "0" sends only the string "0".
                    if (!"0".equals(response.body().getNums())) {
                        notifyResult(Constant.GIFT_SUCCESS, response.body());
                    } else {
                        notifyResult(Constant.GIFT_SUCCESS, "0");
                    }
                } else {
                    // A nonzero status is reported with the same text as a transport failure, so
                    // the Handler cannot tell the two apart.
                    notifyResult(Constant.GIFT_FAIL, "網絡出錯");
                }
            }

            @Override
            public void onFailure(Call<GiftsInfo> call, Throwable throwable) {
                notifyResult(Constant.GIFT_FAIL, "網絡出錯");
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
