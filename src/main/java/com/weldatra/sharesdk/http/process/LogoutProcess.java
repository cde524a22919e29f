/*
 * Tells the server the current user is logging out. logout builds the device, game and promotion
 * fields from MCHConstant and the user id and login token from UserSession. It passes the
 * resulting string to LogoutRequest. There is no Handler, so the caller gets no result back.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.text.TextUtils;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.LogoutRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;
import com.weldatra.sharesdk.bean.UserSession;

/**
 * 登出
 */
public class LogoutProcess {
    private static final String TAG = "LogoutProcess";

    private Context context;

    public LogoutProcess(Context context) {
        this.context = context;
    }

    public void logout() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", MCHConstant.getInstance().getImei());
        params.put("game_id", MCHConstant.getInstance().getGameId());
        params.put("promote_id", MCHConstant.getInstance().getPromoteId());
        params.put("is_test", MCHConstant.getInstance().getIsTest());
        params.put("version", MCHConstant.getInstance().getVersion());
        params.put("game_ver", MCHConstant.getInstance().getGame_ver());
        params.put("timestamp", TimeStampUtil.getTimeStamp());
        // Read from the live session, so logout must run while UserSession still holds this user's
        // id and token.
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("login_token", UserSession.getInstance().getLoginToken());
        params.put("android_id", MCHConstant.getInstance().getAndroid_id());
        params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        params.put("appid", MCHConstant.getInstance().getAppid());
        params.put("client", "1");
        String postSign = RequestParamUtil.getRequestParamString(params);

        // A null or empty parameter string stops the logout after logging, so no request is made.
        if (TextUtils.isEmpty(postSign)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }


        if (postSign != null) {
            new LogoutRequest().requestLogout(postSign, context);
        } else {
            MCLog.e(TAG, "fun#post RequestParams is null");
        }
    }


}
