/*
 * Checks a Facebook account by appending caller-built query parameters to the fb_access URL and
 * reports the outcome to a Handler as a Message. checkAccount enqueues the call asynchronously.
 * onResponse maps server status 0 to CHECK_ACCOUNT_SUCCESS, and maps any other status, a body that
 * cannot be read, or a network failure to CHECK_ACCOUNT_FAIL, with the server's msg or a fixed
 * text as obj.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountCheckRequest {

    private final static String TAG = "AccountCheckRequest";
    /**
     * This stays null when the constructor is given null, and in that case every result is
     * silently dropped by notifyResult.
     */
    Handler handler;

    public AccountCheckRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    /**
     * A null params string is reported with the literal code 2 rather than a CHECK_ACCOUNT
     * constant, and no call is made.
     */
    public void checkAccount(String params, Context context) {
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(2, "参数为空");
            return;
        }
        Call<UserEntity> call = RetrofitClient.getApiService().checkFacebookAccount(MCHConstant.getInstance().getFb_access() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                MCLog.e(TAG, "onSuccess:" + String.valueOf(response.body()));
                UserLogin login = new UserLogin();
                login.setAccount("facebook");
                // A null body makes getStatus throw. The catch below turns that into
                // CHECK_ACCOUNT_FAIL with a fixed parse-error text.
                try {
                    login.setLoginStatus(String.valueOf(response.body().getStatus()));
                    // The status is compared as a string. Status 0 becomes "0" and succeeds, while
                    // a status of 1, for example, fails and passes on the server's msg.
                    if ("0".equals(String.valueOf(response.body().getStatus()))) {
                        MCLog.e(TAG, "onSuccess:" + String.valueOf(response.body()));
                        notifyResult(Constant.CHECK_ACCOUNT_SUCCESS, response.body().getMsg());
                    } else {
                        notifyResult(Constant.CHECK_ACCOUNT_FAIL, response.body().getMsg());
                    }
                } catch (Exception e) {
                    notifyResult(Constant.CHECK_ACCOUNT_FAIL, "解析数据异常");
                }

            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                notifyResult(Constant.CHECK_ACCOUNT_FAIL, "NetWork Error");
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
