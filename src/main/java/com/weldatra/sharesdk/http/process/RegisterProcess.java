/*
 * Registers an account. The caller fills the instance through its setters, then register merges
 * those values with device and game identity from MCHConstant and session fields from UserSession,
 * and passes the result to RegisterRequest. The outcome reaches the caller through the Handler.
 * The account and password go both into the parameter map and to the RegisterRequest constructor.
 * Setters left uncalled leave account, password and tgId as null in the map, while sysPassword
 * falls back to "".
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.RegisterRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterProcess {

    private static final String TAG = "RegisterProcess";
    private String account;
    private String password;
    private String sysAccount = "";
    /**
     * Defaults to "", so sys_pwd is an empty string, not null, when setSysPassword is never
     * called.
     */
    private String sysPassword = "";
    private String tgId;
    private Context context;

    public RegisterProcess(Context context){
        this.context = context;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSysAccount(String sysAccount) {
        this.sysAccount = sysAccount;
    }

    public void setSysPassword(String sysPassword) {
        this.sysPassword = sysPassword;
    }

    public void setTgId(String tgId) {
        this.tgId = tgId;
    }

    public void register(Handler handler) {
        // register does nothing without a Handler, since RegisterRequest reports its outcome
        // through it.
        if (handler == null) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("account", account);
        mapParam.put("password", password);
        mapParam.put("deviceid", MCHConstant.getInstance().getImei());
        mapParam.put("tg_id", tgId);
        // sys_id comes from the session's account info, not from any setter on this class.
        mapParam.put("sys_id", UserSession.getInstance().accountInfo.getSysid());
        mapParam.put("sys_pwd", sysPassword);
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

        // Logs the promote id and promote account under the fixed tag "packll" instead of TAG.
        MCLog.e("packll","promote_id="+MCHConstant.getInstance().getPromoteId()+";promote_account="+MCHConstant.getInstance().getPromoteAccount());

        String RequestParams = RequestParamUtil.getRequestParamString(mapParam);
        if(TextUtils.isEmpty(RequestParams)){
            MCLog.e(TAG, "fun#post param is null");
            return;
        }
        // the signed parameters carry the password, so they are not logged
        MCLog.e(TAG, "fun#post postSign");
        if (RequestParams != null) {
            // account and password are handed to RegisterRequest as well as being placed in the
            // parameter string.
            new RegisterRequest(handler, account, password).requestRegister(RequestParams, context);
        }
    }
}
