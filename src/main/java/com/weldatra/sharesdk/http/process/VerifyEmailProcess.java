/*
 * Submits an emailed code for checking. setAccount and setCode fill the instance, then verifyEmail
 * builds the parameter map with device, game and session fields and hands the string to
 * VerifyEmailRequest.execute, which answers on the Handler.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.VerifyEmailRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyEmailProcess {

    private static final String TAG = "VerifyEmailProcess";
    private Context context;
    private String code, account;

    public VerifyEmailProcess(Context context){
        this.context = context;
    }

    private String buildParams(){
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("deviceid", MCHConstant.getInstance().getImei());
        // code and account are sent as they are, and are null if their setters were never called.
        mapParam.put("code", code);
        mapParam.put("account", account);
        mapParam.put("game_id", MCHConstant.getInstance().getGameId());
        mapParam.put("promote_id", MCHConstant.getInstance().getPromoteId());
        mapParam.put("game_ver", MCHConstant.getInstance().getGame_ver());
        mapParam.put("user_id", UserSession.getInstance().getUserId());
        mapParam.put("login_token", UserSession.getInstance().getLoginToken());
        mapParam.put("is_test", MCHConstant.getInstance().getIsTest());
        mapParam.put("timestamp", TimeStampUtil.getTimeStamp());
        mapParam.put("version", MCHConstant.getInstance().getVersion());
        mapParam.put("android_id", MCHConstant.getInstance().getAndroid_id());
        mapParam.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        mapParam.put("appid", MCHConstant.getInstance().getAppid());
        mapParam.put("client", "1");
        MCLog.e(TAG, "fun#ptb_pay params:" + mapParam.toString());
        return RequestParamUtil.getRequestParamString(mapParam);
    }

    public void verifyEmail(Handler handler){
        // buildParams runs once for this null test and again for the request argument, so the
        // string actually sent is a second, fresh build of every value.
        if(handler != null && buildParams() != null ){
            new VerifyEmailRequest(handler).execute(buildParams(), context);
        }else{
            MCLog.e(TAG, "fun#post handler is null or url is null");
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
