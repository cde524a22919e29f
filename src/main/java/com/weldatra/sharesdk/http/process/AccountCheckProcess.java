/*
 * Builds the query string for an account check and hands it to AccountCheckRequest along with the
 * caller's Handler, which receives the outcome. The parameters combine device and game settings
 * from the MCHConstant singleton, the logged-in user from UserSession, and a Facebook id and token
 * read from shared preferences under loginidfb and logintokenfb. Nothing is sent when the handler
 * is null or the built string is empty.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.AccountCheckRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountCheckProcess {

    private static final String logTag = "AccountCheckProcess";
    /**
     * Used both to read the stored Facebook values and by the request that sends the check.
     */
    private Context context;
    private String account;

    public AccountCheckProcess(Context context) {
        this.context = context;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Each call builds a fresh map, so the timestamp reflects the moment of the call;
     * UserSession.accountInfo must be non-null when this runs, since getSysid is called on it
     * directly.
     */
    public void post(Handler handler) {
        if (handler == null) {
            MCLog.e(logTag, "fun#post handler is null");
            return;
        }

        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("deviceid", MCHConstant.getInstance().getImei());
        postSign.put("game_id", MCHConstant.getInstance().getGameId());
        postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
        postSign.put("is_test", MCHConstant.getInstance().getIsTest());
        postSign.put("user_id", UserSession.getInstance().getUserId());
        postSign.put("login_token", UserSession.getInstance().getLoginToken());
        postSign.put("version", MCHConstant.getInstance().getVersion());
        postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
        postSign.put("timestamp", TimeStampUtil.getTimeStamp());
        postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
        postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        String loginidfb = PreSharedManager.getString("loginidfb",context);
        String logintokenfb = PreSharedManager.getString("logintokenfb",context);
        
        postSign.put("userID", loginidfb);
        postSign.put("userToken",logintokenfb);
        
        postSign.put("sys_id",UserSession.getInstance().accountInfo.getSysid());
        postSign.put("client", "1");
        
        postSign.put("appid",MCHConstant.getInstance().getAppid());
        
        // client and type are both fixed at "1" for this request.
        postSign.put("type", "1");
       
        String param = RequestParamUtil.getRequestParamString(postSign);
       
        if (TextUtils.isEmpty(param)) {
            MCLog.e(logTag, "fun#post param is null");
            return;
        }

        // Only the key names are logged, so tokens and ids stay out of the log.
        MCLog.e(logTag, "fun#post postSign:" + postSign.keySet());

        if (param != null) {
            new AccountCheckRequest(handler).checkAccount(param, context);
        }
    }

}
