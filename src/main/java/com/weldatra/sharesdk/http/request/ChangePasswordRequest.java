/*
 * Sends a password change, built from caller-supplied query parameters, to the modify-password
 * URL. It reports MODIFY_PASSWORD_SUCCESS or MODIFY_PASSWORD_FAIL to a Handler with a String
 * payload: the server's msg or a fixed text. The call is asynchronous, so the result always
 * arrives later through notifyResult and never as a return value.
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

public class ChangePasswordRequest {
    private final static String TAG = "ChangePasswordRequest";
    Handler handler;
    /**
     * Both fields are set only when the handler is non-null, so a null handler leaves context null
     * as well.
     */
    Context context;

    public ChangePasswordRequest(Handler handler, Context context) {
        if (handler != null) {
            this.handler = handler;
            this.context = context;
        }
    }

    public void changePassword(String params) {

        // A null params string fails at once with MODIFY_PASSWORD_FAIL and makes no network call.
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(Constant.MODIFY_PASSWORD_FAIL, "参数异常");
            return;
        }
        Call<UserEntity> call = RetrofitClient.getApiService().modifyPassword(MCHConstant.getInstance().getUserModifyPassword() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                String tip;
                String result;
                if (response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                    MCLog.e(TAG, "onSuccess" + response.body().getMsg());
                }
                // Any exception while reading the body, such as one from a null body, sets result
                // to "-1" and tip to a fixed message, so the branch below takes the failure path.
                try {
                    MCLog.e(TAG, "result:" + response.body().toString());

                    result = String.valueOf(response.body().getStatus());
                    tip = response.body().getMsg();
                    MCLog.e(TAG, "tip:" + tip);
                } catch (Exception e) {
                    result = "-1";
                    tip = "参数异常";
                }

                // This is true only when result is a suffix of "0". A status of 0 therefore
                // succeeds, while "-1" from the catch or a status of 1 fails, and in both cases
                // the tip is forwarded.
                if ("0".endsWith(result)) {
                    notifyResult(Constant.MODIFY_PASSWORD_SUCCESS, tip);
                } else {
                    notifyResult(Constant.MODIFY_PASSWORD_FAIL, tip);
                }

            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                MCLog.e(TAG, "onFailure" + throwable.getMessage());
                // Transport failures send a fixed English text rather than the throwable's
                // message.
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
