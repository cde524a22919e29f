/*
 * Holds the form values through setters; post() then checks the handler and the repeated password
 * before building the parameter map and sending it through ForgetPasswordRequest. The setters must
 * be called before post(), because buildParams reads the fields at that moment, and an unset field
 * goes into the map as null. The account comes from UserSession, not from a setter.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.ForgetPasswordRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Step 2 of "find password": sets a new password for the e-mail account whose code was checked
 * in step 1 (User/forget_pwd_email). The account is the e-mail PlatformFindPwdDialog puts into
 * UserSession.accountInfo just before it calls back. ForgetPasswordRequest answers 32 / 33.
 */
public class PasswordResetProcess {
    private static final String TAG = "PasswordResetProcess";
    private Context context;
    private String password;
    private String rePassword;
    private String verifyCode;
    private String id;

    public PasswordResetProcess(Context context) {
        this.context = context;
    }

    /**
     * Reads UserSession when it runs, so the account and login token are those current when post()
     * is called.
     */
    private String buildParams() {
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("account", UserSession.getInstance().getAccount());
        // null if setVerifyCode was never called; nothing here checks it.
        mapParam.put("code", verifyCode);
        mapParam.put("password", password);
        // The user's id is known only after user_info ran; "" otherwise.
        mapParam.put("id", id);
        mapParam.put("deviceid", MCHConstant.getInstance().getImei());
        mapParam.put("game_id", MCHConstant.getInstance().getGameId());
        mapParam.put("promote_id", MCHConstant.getInstance().getPromoteId());
        mapParam.put("is_test", MCHConstant.getInstance().getIsTest());
        mapParam.put("version", MCHConstant.getInstance().getVersion());
        mapParam.put("game_ver", MCHConstant.getInstance().getGame_ver());
        mapParam.put("user_id", UserSession.getInstance().getUserId());
        mapParam.put("login_token", UserSession.getInstance().getLoginToken());
        mapParam.put("timestamp", TimeStampUtil.getTimeStamp());
        mapParam.put("android_id", MCHConstant.getInstance().getAndroid_id());
        mapParam.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        mapParam.put("appid", MCHConstant.getInstance().getAppid());
        mapParam.put("client", "1");
        // Only keys are logged, so the password is not written out.
        MCLog.e(TAG, "fun#post params:" + mapParam.keySet());
        return RequestParamUtil.getRequestParamString(mapParam);
    }

    /**
     * A repeated password that differs from the password fails at once with 33.
     */
    public void post(Handler handler) {
        // Without a handler there is nowhere to report, so no request is sent at all.
        if (handler == null) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }
        // A null rePassword skips this check and goes straight to the server; password "abc1" with
        // rePassword "abc2" stops here, while "abc1" with "abc1" passes.
        if (rePassword != null && !rePassword.equals(password)) {
            // The local mismatch goes through the same handler and code as a server failure, so
            // callers handle both the same way.
            Message message = new Message();
            message.what = Constant.MODIFY_PASSWORD_FAIL;
            message.obj = "两次输入的密码不一致";
            handler.sendMessage(message);
            return;
        }
        // buildParams runs only after both checks pass, so a rejected post builds no parameters.
        new ForgetPasswordRequest(handler).forgetPassword(buildParams(), context);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setId(String id) {
        this.id = id;
    }
}
