/*
 * Sends an email-verification request and reports the outcome to the Handler given at
 * construction, as an Android Message. execute builds the full address from the configured verify
 * URL and enqueues it through the shared Retrofit API service. Every branch of the callback ends
 * in postResult, so the caller learns the result only through what and a String in obj. A null url
 * skips the network entirely.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyEmailRequest {
    private static final String logTag = "VerifyEmailRequest";
    /**
     * Stays null when the constructor gets null, and postResult then drops every result silently.
     */
    Handler handler;

    public VerifyEmailRequest(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    public void execute(String url, final Context context) {
        if (url == null) {
            MCLog.e(logTag, "fun#post url is null add params is null");
            // This failure is posted before execute returns, unlike the network outcomes, which
            // arrive later from the Retrofit callback.
            postResult(Constant.VERIFY_EMAIL_FAIL, "请求参数异常");
        } else {
            // The url argument is appended verbatim to the configured verify URL, so it must
            // already carry whatever separators and encoding the server expects.
            Call<UserEntity> call = RetrofitClient.getApiService().verifyEmail(MCHConstant.getInstance().getVerifyUrl() + url);
            call.enqueue(new Callback<UserEntity>() {
                @Override
                public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                    // A null body (an HTTP error status) posts 131 with "Network Error".
                    if (response.body() != null) {
                        MCLog.e(logTag, "onSuccess" + response.body().toString());
                        try {
                            MCLog.e(logTag, "result:" + response.body().toString());
                            // Status 0 is the only success, and its message is passed on as-is,
                            // even when empty.
                            if (response.body().getStatus() == 0) {
                                postResult(Constant.VERIFY_EMAIL_SUCCESS, response.body().getMsg());
                            } else {
                                String tip = response.body().getMsg();
                                MCLog.e(logTag, "tip:" + tip);
                                // A null or empty server message is replaced by a fixed text, so
                                // the handler never gets an empty tip on failure.
                                if (TextUtils.isEmpty(tip)) {
                                    tip = "参数异常";
                                }
                                postResult(Constant.VERIFY_EMAIL_FAIL, tip);
                            }
                        } catch (Exception e) {
                            // Any runtime exception while reading the body becomes a failure post
                            // instead of escaping the callback.
                            postResult(Constant.VERIFY_EMAIL_FAIL, "参数异常");
                        }

                    } else {
                        postResult(Constant.VERIFY_EMAIL_FAIL, "Network Error");
                    }
                }

                @Override
                public void onFailure(Call<UserEntity> call, Throwable t) {
                    MCLog.e(logTag, "fun#onFailure error = " + t.getMessage());
                    postResult(Constant.VERIFY_EMAIL_FAIL, "Network Error");
                }
            });
        }
    }

    /**
     * Wraps the code and text in a fresh Message, and sends nothing when no handler was given.
     */
    private void postResult(int code, String data) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        if (handler != null) handler.sendMessage(msg);
    }
}
