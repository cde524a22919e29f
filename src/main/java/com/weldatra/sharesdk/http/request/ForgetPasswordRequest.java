/*
 * Submits a forgotten-password request, built from caller parameters, to the forget-password URL
 * and reports the result to a Handler. It uses the same MODIFY_PASSWORD_SUCCESS and
 * MODIFY_PASSWORD_FAIL codes as the change-password request, so a Handler shared by both cannot
 * tell the two apart by code. The call is asynchronous, and every outcome reaches the Handler as a
 * String.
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

public class ForgetPasswordRequest {
    private final static String TAG = "ForgmentPasswordrequest";
    Handler handler;

    public ForgetPasswordRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    public void forgetPassword(String params, Context context) {

        // The full URL, including the caller's parameters, is logged before the call is built.
        MCLog.e(TAG, "fun#post url = " + MCHConstant.getInstance().getForgmentPasswordUrl() + params);
        Call<UserEntity> call = RetrofitClient.getApiService().forgetPassword(MCHConstant.getInstance().getForgmentPasswordUrl() + params);
        call.enqueue(new Callback<UserEntity>() {

            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {

                if (response.body() != null)
                    MCLog.e(TAG, "onSuccess" + response.body().getMsg());
                // A null body throws on the first getMsg inside this try block, and the catch
                // reports it as a failure.
                try {
                    MCLog.e(TAG, "result:" + response.body().getMsg());
                    // Status 0 succeeds with an empty string payload. The server's message is
                    // passed on only for failures.
                    if (response.body().getStatus() == 0) {
                        notifyResult(Constant.MODIFY_PASSWORD_SUCCESS, "");
                    } else {
                        String msg = response.body().getMsg();
                        MCLog.e(TAG, "tip:" + msg);
                        // A null or empty server message is replaced with a fixed text, so a
                        // failure always carries a non-empty string.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "参数异常";
                        }
                        notifyResult(Constant.MODIFY_PASSWORD_FAIL, msg);
                    }
                } catch (Exception e) {
                    notifyResult(Constant.MODIFY_PASSWORD_FAIL, "参数异常");
                }

            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                // Transport failures send a fixed English text.
                notifyResult(Constant.MODIFY_PASSWORD_FAIL, "Network Error");
            }
        });


    }

    private void notifyResult(int what, String obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

}
