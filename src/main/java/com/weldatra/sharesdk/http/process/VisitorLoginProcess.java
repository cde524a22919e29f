/*
 * Starts a visitor login through VisitorLoginRequest, reporting to the given Handler. user_id and
 * login_token are sent as "0", and the device id is read with the context-taking getIMEI. The
 * password set beforehand is not put in the request map; post stores it in UserSession's account
 * info instead.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.VisitorLoginRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class VisitorLoginProcess {

    private static final String logTag = "VisitorLoginRequest";
    private Context context;
    private String password;

    public VisitorLoginProcess(Context context) {
        this.context = context;
    }

    /**
     * Call before post, since post copies this value into UserSession.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void post(Handler handler) {
        if (handler == null) {
            MCLog.e(logTag, "fun#post handler is null");
            return;
        }

        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("deviceid", MCHConstant.getInstance().getIMEI(context));
        postSign.put("game_id", MCHConstant.getInstance().getGameId());
        postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
        postSign.put("is_test", MCHConstant.getInstance().getIsTest());
        // Fixed at "0" because post does not read UserSession for these two fields.
        postSign.put("user_id", "0");
        postSign.put("login_token", "0");
        postSign.put("version", MCHConstant.getInstance().getVersion());
        postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
        postSign.put("timestamp", TimeStampUtil.getTimeStamp());
        postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
        postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        postSign.put("appid", MCHConstant.getInstance().getAppid());
        // This store happens before the empty-param check, so the password is saved even when no
        // request follows; accountInfo must be non-null here.
        UserSession.getInstance().accountInfo.setSyspwd(this.password);
        postSign.put("client", "1");
        String param = RequestParamUtil.getRequestParamString(postSign);

        if (TextUtils.isEmpty(param)) {
            MCLog.e(logTag, "fun#post param is null");
            return;
        }

        MCLog.e(logTag, "fun#post postSign:" + postSign.toString());

        if (param != null) {
            new VisitorLoginRequest(handler).execute(param, context);
        }
    }

}
