/*
 * Sends a password change request through ChangePasswordRequest. The old and new passwords set by
 * the caller are added to the usual device, game and session parameters, converted to a query
 * string, and passed along with the Handler and Context. Set both passwords before calling post;
 * unset ones go in as null map values.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.ChangePasswordRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class UserBindPhoneProcess {
    private static final String logTag = "UserBindPhoneProcess";
    private Context context;
    private String oldPassword;
    private String newPassword;

    public UserBindPhoneProcess(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh map on every call, so each call carries its own timestamp.
     */
    private String buildRequestParams() {
        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("old_password", oldPassword);
        postSign.put("new_password", newPassword);
        postSign.put("deviceid", MCHConstant.getInstance().getImei());
        postSign.put("game_id", MCHConstant.getInstance().getGameId());
        postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
        postSign.put("is_test", MCHConstant.getInstance().getIsTest());

        postSign.put("version", MCHConstant.getInstance().getVersion());
        postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
        postSign.put("user_id", UserSession.getInstance().getUserId());
        postSign.put("login_token", UserSession.getInstance().getLoginToken());
        postSign.put("timestamp", TimeStampUtil.getTimeStamp());
        postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
        postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        postSign.put("appid", MCHConstant.getInstance().getAppid());
        postSign.put("client", "1");
        // Only key names are logged, keeping the passwords out of the log.
        MCLog.e(logTag, "fun#ptb_pay params:" + postSign.keySet());

        return RequestParamUtil.getRequestParamString(postSign);
    }

    public void post(Handler handler) {
        // buildRequestParams runs here as a check and again on the send line, so the string
        // actually sent comes from the second build, with the later timestamp. An empty result
        // passes this check; only null stops it.
        if (handler == null || buildRequestParams() == null) {
            MCLog.e(logTag, "fun#post handler is null or url is null");
            return;
        }

        new ChangePasswordRequest(handler,context).changePassword(buildRequestParams());
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
