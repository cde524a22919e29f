/*
 * Runs a prepared Google Pay verification call. On status "0" it stores the share_object value
 * from datas as out_trade_no in MCHConstant and sends GOOGLEPAY_SUCCESS with that same value.
 * Every failure path uses the literal code 72 rather than a named constant, carrying either the
 * server's msg, a fixed text or the throwable's message.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GooglePlay2ResultRequest {
    private final static String TAG = "googlePlay2Request";
    Handler handler;

    public GooglePlay2ResultRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    public void verifyGooglePay(final Call<GooglePayInfo> call, Context context) {
        // A null call is reported with code 72 and a fixed text, and nothing is enqueued.
        if (call == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(72, "参数异常");
            return;
        }

        call.enqueue(new Callback<GooglePayInfo>() {
            @Override
            public void onResponse(Call<GooglePayInfo> call, Response<GooglePayInfo> response) {

                try {
                    // Logging the body first means a null body throws here, and the catch reports
                    // it with code 72.
                    MCLog.d(TAG, response.body().toString());
                    if ("0".equals(response.body().getStatus())) {
                        GooglePayInfo.Datas data = response.body().getDatas();
                        // out_trade_no is set before notifying, and the success payload is that
                        // same share_object value.
                        MCHConstant.getInstance().setOut_trade_no(data.getShare_object());
                        notifyResult(Constant.GOOGLEPAY_SUCCESS, data.getShare_object());
                    } else {
                        notifyResult(72, response.body().getMsg());
                    }
                } catch (Exception e) {
                    notifyResult(72, "服务器数据异常");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<GooglePayInfo> call, Throwable throwable) {
                // The payload is the throwable's message, which can be null.
                notifyResult(72, throwable.getMessage());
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
