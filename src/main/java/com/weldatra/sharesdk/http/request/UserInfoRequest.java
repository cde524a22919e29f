/*
 * Fetches game and account details by appending params to the user-info URL and enqueuing the
 * call. On status 0 it copies email, customer-service email, account, nickname, id and sys id into
 * a ChannelAndGameinfo sent with GET_USER_INFO_SUCCESS. It also writes the id, account and sys id
 * into UserSession.accountInfo. Status -1, any other status, a missing body, a parse exception and
 * a transport failure each end in GET_USER_INFO_FAIL. The three-argument notifyHandler picks obj
 * from the what code, so callers pass both payloads and only one is used.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.ChannelAndGameinfo;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取游戏以及用户信息
 */

public class UserInfoRequest {
    
    private static final String TAG = "UserInfoRequest";
    /**
     * Null unless a non-null Handler is passed; without one, every notification is dropped.
     */
    Handler handler;

    public UserInfoRequest(Handler handler) {
        super();
        if (handler != null) {
            this.handler = handler;
        }
    }

    /**
     * Success sends 37 with a ChannelAndGameinfo, and every failure sends what 38 with a
     * message String. Null params fail at once without a network call.
     */
    public void requestUserInfo(String params, Context context) {
        if (params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            notifyHandler(Constant.GET_USER_INFO_FAIL, null, "参数为空");
            return;
        }
        String http = MCHConstant.getInstance().getUserInfoUrl() + params;

        RetrofitClient.getApiService().getUserInfo(http)
                .enqueue(new Callback<UserEntity>() {

                    @Override
                    public void onResponse(Call<UserEntity> call,
                            Response<UserEntity> response) {


                        // Any runtime exception inside, such as a null datas or email, sends a
                        // parse-error message instead of escaping the callback.
                        try {
                            // Built before the status is known but sent only on success; failure
                            // paths pass null.
                            ChannelAndGameinfo channelAndGameinfo = new ChannelAndGameinfo();

                            // A null body (an HTTP error status) sends 38 with "Network Error".
                            if (response.body() != null) {
                                MCLog.e(TAG, "result:retrofit" + response.body().toString());

                                int code = response.body().getStatus();

                                if (code == 0) {// 请求成功
                                    // game_name is read from the body root, not from datas; an
                                    // empty value or the literal text "null" becomes "".
                                    String game_name = response.body().getGame_name();
                                    if (TextUtils.isEmpty(game_name) || "null".equals(game_name)) {
                                        game_name = "";
                                    }
                                    // The email field is trimmed and stored as the phone number; a
                                    // null email throws at trim() and goes to the catch.
                                    String phoneNumber = response.body().getDatas().getEmail()
                                            .trim();
                                    // Example: "  null " trims to "null" and is then replaced with
                                    // "".
                                    if (TextUtils.isEmpty(phoneNumber)
                                            || "null".equals(phoneNumber)) {
                                        phoneNumber = "";
                                    }
                                    channelAndGameinfo.setCs_email(response.body().getDatas()
                                            .getCs_email());
                                    channelAndGameinfo
                                            .setAccount(response.body().getDatas().getAccount());
                                    channelAndGameinfo.setNikeName(response.body().getDatas()
                                            .getNickname());
                                    channelAndGameinfo.setPhoneNumber(phoneNumber);
                                    channelAndGameinfo.setGameName(game_name);
                                    channelAndGameinfo.setId(response.body().getDatas().getId());
                                    channelAndGameinfo.setSysid(response.body().getDatas().getSys_id());
                                    // These are written to the shared session before the handler
                                    // is notified, so the receiver can read them there.
                                    UserSession.getInstance().accountInfo.setId(response.body().getDatas().getId());
                                    UserSession.getInstance().accountInfo.setAccount(response.body().getDatas().getAccount());
                                    UserSession.getInstance().accountInfo.setSysid(response.body().getDatas().getSys_id());
                                    MCLog.d(TAG, channelAndGameinfo.toString());
                                    notifyHandler(Constant.GET_USER_INFO_SUCCESS,
                                            channelAndGameinfo, "");

                                } else if (-1 == code) {
                                    notifyHandler(Constant.GET_USER_INFO_FAIL, null,
                                            "Network Error");
                                } else {
                                    String msg = response.body().getMsg();
                                    MCLog.e(TAG, "msg:" + msg);

                                    // An empty or null msg falls back to "Network Error", so the
                                    // receiver never gets an empty failure text.
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "Network Error";
                                    }
                                    notifyHandler(Constant.GET_USER_INFO_FAIL, null,
                                            msg);
                                }
                            } else {
                                notifyHandler(Constant.GET_USER_INFO_FAIL, null, "Network Error");
                            }

                        } catch (Exception e) {
                            notifyHandler(Constant.GET_USER_INFO_FAIL, null,
                                    "数据解析异常");
                            MCLog.e(TAG, "fun#get json e = " + e);
                        }

                    }

                    @Override
                    public void onFailure(Call<UserEntity> call, Throwable throwable) {
                                MCLog.e(TAG, "onFailure"+throwable.getMessage());
                                        // A transport failure and an HTTP error status both reach
                                        // the receiver as the same "Network Error" text.
                                        notifyHandler(Constant.GET_USER_INFO_FAIL,
                                        null, "Network Error");

                    }
                });

    }

    /**
     * Returns 0 for null, empty or unparsable text; e.g. "3.5" gives 3.5f and "abc" gives 0.
     */
    protected float parseFloat(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        float f = 0;
        try {
            f = Float.parseFloat(string);
        } catch (NumberFormatException e) {
        }
        return f;
    }
    /**
     * 通过Handler 跟新ui,失败时发送msg,否则发送channelAndGameinfo
     * 
     * @param what
     * @param channelAndGameinfo
     * @param msg
     */
    private void notifyHandler(int what, ChannelAndGameinfo channelAndGameinfo, String msg) {
        Message message = new Message();
        message.what = what;
        // obj depends only on what: the failure code sends msg and every other code sends
        // channelAndGameinfo, so the other argument is ignored.
        if (what == Constant.GET_USER_INFO_FAIL) {
            message.obj = msg;
        } else {
            message.obj = channelAndGameinfo;
        }

        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
