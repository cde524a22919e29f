/*
 * Builds the full URL from the configured base plus params and enqueues it through the shared
 * Retrofit service. Each outcome maps to one message: success wraps the server's msg in a
 * VerifyCode, and everything else sends a string. Null params fail before any network call, and a
 * missing handler makes every result silent. The handler is fixed at construction.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.VerifyCode;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a verification code to an e-mail address (User/send_email) and reports
 * to the handler: what 49 with a VerifyCode on status 0, otherwise 50 with a message string.
 */
public class VerifyPhoneCodeRequest {
    private static final String TAG = "VerifyPhoneCodeRequest";
    Handler handler;

    public VerifyPhoneCodeRequest(Handler handler) {
        // A null handler leaves the field null, and postResult checks for that before every send.
        if (handler != null) this.handler = handler;
    }

    public void requestVerifyPhoneCode(String params, Context context) {
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // Null params post 50 without making any network call.
            postResult(Constant.VERIFYCODE_REQUEST_FAIL, "参数为空");
            return;
        }
        Call<UserEntity> call = RetrofitClient.getApiService().sendEmailCode(MCHConstant.getInstance().getVerifyPhoneCodeUrl() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // Non-2xx replies have no body, so an HTTP 404 lands here and is logged with its
                // status code.
                if (response.body() == null) {
                    MCLog.e(TAG, "onResponse: empty body, http " + response.code());
                    postResult(Constant.VERIFYCODE_REQUEST_FAIL, "Network Error");
                    return;
                }
                // UserEntity.toString includes msg and datas, so the whole parsed body goes to the
                // log.
                MCLog.e(TAG, "result:" + response.body().toString());
                if (response.body().getStatus() == 0) {
                    // VerifyCode shows a null msg as an empty string, so a success never displays
                    // the text null.
                    postResult(Constant.VERIFYCODE_REQUEST_SUCCESS, new VerifyCode(response.body().getMsg()));
                } else {
                    String tip = response.body().getMsg();
                    // An empty server message is replaced by a fixed fallback, so a 50 message
                    // always carries text.
                    if (TextUtils.isEmpty(tip)) {
                        tip = "参数异常";
                    }
                    postResult(Constant.VERIFYCODE_REQUEST_FAIL, tip);
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                // The exception text is only logged; the handler always gets the fixed "Network
                // Error" instead.
                MCLog.e(TAG, "fun#onFailure error = " + t.getMessage());
                postResult(Constant.VERIFYCODE_REQUEST_FAIL, "Network Error");
            }
        });
    }

    /**
     * Messages are dropped when no handler was supplied.
     */
    private void postResult(int code, Object data) {
        // The Message is built even when there is no handler and it will be dropped.
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        if (handler != null) handler.sendMessage(msg);
    }
}
