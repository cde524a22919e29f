/*
 * Performs a guest login against the configured guest-login URL and hands the result to a Handler.
 * On success it first records the returned identifiers in shared singletons, then passes a filled
 * UserLogin to the handler. execute enqueues the request through the shared Retrofit service. The
 * callback maps a missing body, a transport failure, an HTTP error or a non-zero status to
 * LOGIN_FAIL, and status 0 to YOUKE_LOGIN_SUCCESS. A successful login therefore also changes
 * MCHConstant and UserSession.getInstance().accountInfo, which other code can later read.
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

public class VisitorLoginRequest {
    private static final String logTag = "VisitorLoginRequest";
    /**
     * Null when none was given, which turns every postResult into a no-op.
     */
    Handler handler;

    public VisitorLoginRequest(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    /**
     * 游客接口走此方法
     */
    public void execute(String url, final Context context) {
        if (url == null) {
            MCLog.e(logTag, "fun#post url is null add params is null");
            // A null url posts LOGIN_FAIL immediately, without touching the network.
            postResult(Constant.LOGIN_FAIL, "参数为空");
        } else {

            // The url argument is appended as-is to the guest-login URL, so it must already be a
            // ready query or path fragment.
            String fullUrl = MCHConstant.getInstance().getYoukeLoginUrl() + url;

            Call<UserEntity> call = RetrofitClient.getApiService().visitorLogin(fullUrl);
            call.enqueue(new Callback<UserEntity>() {
                @Override public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                    UserEntity entity = response.body();
                    // The body is checked before isSuccessful, and a null body posts the failure
                    // text and returns, so nothing below dereferences a null entity.
                    if (entity == null) {
                        postResult(Constant.LOGIN_FAIL, "NetWork Error");
                        return;
                    }
                    UserLogin userLogin = new UserLogin();
                    // The status is recorded as text for every non-null body, but the UserLogin
                    // only reaches the handler on the status-0 path.
                    userLogin.setLoginStatus(String.valueOf(entity.getStatus()));
                    if (response.isSuccessful()) {
                        // On status 0 the code reads getDatas() repeatedly, so the server must
                        // send a data object with every successful login.
                        if (entity.getStatus() == 0) {
                            // The password comes from the session's existing account info, not
                            // from the response, so accountInfo must already exist when this runs.
                            userLogin.setPassword(UserSession.getInstance().accountInfo.getSyspwd());
                            userLogin.setIs_new(String.valueOf(entity.getDatas().getIs_new()));
                            userLogin.setLoginMsg(entity.getMsg());
                            userLogin.setAccountUserId(entity.getDatas().getUser_id());
                            userLogin.setAccountSubUserId(entity.getDatas().getSub_user_id());
                            // The user name is filled with the user id returned by the server.
                            userLogin.setUserName(entity.getDatas().getUser_id());
                            userLogin.setSys_id(entity.getDatas().getSys_id());
                            userLogin.setToken(entity.getDatas().getLogin_token());
                            userLogin.setSubToken(entity.getDatas().getSub_login_token());
                            // These singleton writes come before postResult, so a handler that
                            // reads MCHConstant or UserSession when it processes
                            // YOUKE_LOGIN_SUCCESS sees the new ids and token.
                            MCHConstant.getInstance().setUserID(entity.getDatas().getUser_id());
                            MCHConstant.getInstance().setSub_user_id(entity.getDatas().getSub_user_id());
                            UserSession.getInstance().accountInfo.setSysid(entity.getDatas().getSys_id());

                            UserSession.getInstance().accountInfo.setLogin_token(entity.getDatas().getLogin_token());
                            UserSession.getInstance().accountInfo.setUserId(entity.getDatas().getUser_id());
                            postResult(Constant.YOUKE_LOGIN_SUCCESS, userLogin);
                            MCLog.i(logTag, "---" + UserSession.getInstance().accountInfo.getSysid());
                        } else {
                            // A non-zero status passes the server's message through unchanged,
                            // even when it is empty.
                            postResult(Constant.LOGIN_FAIL, entity.getMsg());
                        }
                    } else {
                        postResult(Constant.LOGIN_FAIL, entity.getMsg());
                    }
                }

                @Override public void onFailure(Call<UserEntity> call, Throwable t) {
                    postResult(Constant.LOGIN_FAIL, "NetWork Error");
                }
            });
        }
    }

    private void postResult(int code, Object data) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        if (handler != null) handler.sendMessage(msg);
    }
}
