/*
 * Runs a prepared payment-order call. When the server returns status "0", it stores the
 * share_object value from datas as out_trade_no in MCHConstant and sends PALWAPPAY_SUCCESS with
 * share_base as the payload. Every other outcome is sent as PAL_WAPPAY_VALIDATE_FAIL with a
 * message: a nonzero status, a body or datas that cannot be read, or a network failure.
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

public class GooglePlay2Request {
    private static final String TAG = "googlePlay2Request";
    Handler handler;

    public GooglePlay2Request(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    public void verifyOrder(final Call<GooglePayInfo> call, Context context) {
        // A null call fails at once with PAL_WAPPAY_VALIDATE_FAIL.
        if (call == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, "参数异常");
            return;
        }

        call.enqueue(new Callback<GooglePayInfo>() {
            @Override
            public void onResponse(Call<GooglePayInfo> call, Response<GooglePayInfo> response) {
                try {
                    // The status is compared with the string "0" through equals, so it matches
                    // only when getStatus returns exactly that value.
                    if ("0".equals(response.body().getStatus())) {
                        GooglePayInfo.Datas data = response.body().getDatas();
                        // out_trade_no is written before the Handler is notified, so code handling
                        // PALWAPPAY_SUCCESS already sees the new value.
                        MCHConstant.getInstance().setOut_trade_no(data.getShare_object());
                        notifyResult(Constant.PALWAPPAY_SUCCESS, data.getShare_base());
                    } else {
                        notifyResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, response.body().getMsg());
                    }
                } catch (Exception e) {
                    // A null body or null datas ends up here and is reported with a fixed
                    // server-data text.
                    notifyResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, "服务器数据异常");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<GooglePayInfo> call, Throwable throwable) {
                // The payload is the throwable's message, which can be null.
                notifyResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, throwable.getMessage());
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
