/*
 * Logs a user in through the Facebook login endpoint by appending caller-built query parameters to
 * the fb_access URL. On success it copies the returned identifiers and tokens into a UserLogin,
 * the MCHConstant singleton and UserSession's accountInfo, then tells the Handler. onResponse
 * chooses between three results: SANFANG_LOGIN_SUCCESS with the UserLogin as payload, the literal
 * code 133 for status 401, and LOGIN_FAIL for any other status, an unreadable body or a network
 * failure. The shared singletons are written before the Handler is notified, so code reacting to
 * success already sees the new ids.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.entity.UserLogin;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookLoginRequest {

    private final static String TAG = "FacebookRequest";
    Handler handler;

    public FacebookLoginRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }


    public void loginWithFacebook(String params, Context context) {

        // A null params string fails immediately with LOGIN_FAIL, and no call is made.
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyResult(Constant.LOGIN_FAIL, "参数为空");
            return;
        }

        Call<UserEntity> call = RetrofitClient.getApiService().facebookLogin(MCHConstant.getInstance().getFb_access() + params);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // tip starts empty, so an exception thrown anywhere in the try block is reported
                // as LOGIN_FAIL with an empty string payload.
                String tip = "";
                MCLog.e(TAG, "onSuccess:" + response.message());
                UserLogin login = new UserLogin();
                login.setAccount("facebook");

                try {
                    MCLog.e(TAG, "onSuccess:" + response.message());
                    login.setLoginStatus(String.valueOf(response.body().getStatus()));
                    if (response.body().getStatus() == 0) {
                        // The password comes from the existing session's accountInfo, not from the
                        // response. If accountInfo is null, this line throws and the catch reports
                        // LOGIN_FAIL.
                        login.setPassword(UserSession.getInstance().accountInfo.getSyspwd());
                        login.setIs_new(String.valueOf(response.body().getDatas().getIs_new()));
                        login.setLoginMsg(response.body().getMsg());

                        login.setAccountUserId(response.body().getDatas().getUser_id());
                        login.setAccountSubUserId(response.body().getDatas().getSub_user_id());
                        // The user name is filled with the user id from the response.
                        login.setUserName(response.body().getDatas().getUser_id());
                        login.setSys_id(response.body().getDatas().getSys_id());
                        login.setToken(response.body().getDatas().getLogin_token());
                        login.setSubToken(response.body().getDatas().getSub_login_token());

                        // Shared state is updated before the notifyResult call below, so whatever
                        // handles SANFANG_LOGIN_SUCCESS already sees the new user id, sub user id,
                        // sys id and login token.
                        MCHConstant.getInstance().setUserID(response.body().getDatas().getUser_id());
                        MCHConstant.getInstance().setSub_user_id(response.body().getDatas().getSub_user_id());
                        UserSession.getInstance().accountInfo.setSysid(response.body().getDatas().getSys_id());
                        UserSession.getInstance().accountInfo.setLogin_token(response.body().getDatas().getLogin_token());
                        UserSession.getInstance().accountInfo.setUserId(response.body().getDatas().getUser_id());
                        notifyResult(Constant.SANFANG_LOGIN_SUCCESS, login);

                        MCLog.i(TAG, "---" + UserSession.getInstance().accountInfo.getSysid());

                    } else {
                        // Status 401 is sent with the literal code 133 and the server's msg. Any
                        // other nonzero status, for example 500, goes to LOGIN_FAIL with that msg.
                        if (401 == response.body().getStatus()) {
                            tip = response.body().getMsg();
                            notifyResult(133, tip);
                        } else {
                            tip = response.body().getMsg();
                            notifyResult(Constant.LOGIN_FAIL, tip);
                        }
                    }

                } catch (Exception e) {
                    notifyResult(Constant.LOGIN_FAIL, tip);

                }

            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                // Transport failures carry a fixed text rather than the throwable's message.
                notifyResult(Constant.LOGIN_FAIL, "NetWork Error");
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
