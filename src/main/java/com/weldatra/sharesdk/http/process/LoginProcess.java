/*
 * Logs a user in with an account and password. Callers set both through the setters and then call
 * login with a Handler. login sends the device, game and promotion fields from MCHConstant, with
 * user_id and login_token fixed at "0" because no session exists yet. The parameter string is
 * passed to LoginRequest along with the raw account and password, and the result comes back
 * through the Handler.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.LoginRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆请求
 */

public class LoginProcess {

    private static final String TAG = "LoginProcess";

    private String account;

    private String password;

    /**
     * Public and overwritten on each login call with the device id read from MCHConstant, so it
     * holds the id used by the latest attempt.
     */
    public String deviceId;

    private Context context;


    public LoginProcess(Context context) {
        this.context = context;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }



    public void login(Handler handler) {
        // A null handler ends the call before any parameters are built.
        if (null == handler) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }
        Map<String, String> params = new HashMap<>();

        // Either value is null if its setter was never called.
        params.put("account", account);
        params.put("password", password);

        deviceId = MCHConstant.getInstance().getImei();
        params.put("deviceid", deviceId);
        params.put("game_id", MCHConstant.getInstance().getGameId());
        params.put("promote_id", MCHConstant.getInstance().getPromoteId());
        params.put("is_test", MCHConstant.getInstance().getIsTest());
        params.put("version", MCHConstant.getInstance().getVersion());
        params.put("game_ver", MCHConstant.getInstance().getGame_ver());
        // There is no session before login, so both session fields are fixed at "0".
        params.put("login_token", "0");
        params.put("user_id", "0");
        params.put("timestamp", TimeStampUtil.getTimeStamp());
        params.put("android_id", MCHConstant.getInstance().getAndroid_id());
        params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        params.put("appid", MCHConstant.getInstance().getAppid());
        params.put("client", "1");


        String postSign = RequestParamUtil.getRequestParamString(params);

        if (TextUtils.isEmpty(postSign)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }

        // the parameter string carries the password, so it is not logged
        MCLog.e(TAG, "fun#post postSign ready");
        if (postSign != null) {
            // Account and password go to LoginRequest separately, besides being inside the
            // parameter string.
            new LoginRequest(handler, account, password).requestLogin(postSign, context);
        }
    }
}
