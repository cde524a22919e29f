/*
 * Fetches integral wall data for a device before any user session exists, so user_id and
 * login_token are sent as "0". setImei must be called before fetchIntegralWall, because
 * buildParams reads the imei's length. buildParams also writes the device id and the android id
 * back into MCHConstant, so later requests that read them from there use these values. The built
 * string is passed with the Context to IntegralWallDataRequest, which reports through the Handler.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.IntegralWallDataRequest;
import com.weldatra.sharesdk.utils.ImeiUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class IntegralWallDataProcess {

    private static final String TAG = "IntegralWallDataProcess";

    private String imei;

    public void setImei(String imei) {
        this.imei = imei;
    }

    private Context context;


    public IntegralWallDataProcess(Context context) {
        this.context = context;
    }

    private String buildParams() {
        Map<String, String> params = new HashMap<>();

        // A 14-character value is first passed through ImeiUtils.getImeiBy14. Any other length is
        // used unchanged.
        if (imei.length() == 14) {
            imei = ImeiUtils.getImeiBy14(imei);
        }
        // The same value is sent under both idfa and deviceid.
        params.put("idfa", imei);

        MCHConstant.getInstance().setImei(imei);//记录最新imei号

        params.put("deviceid", imei);
        params.put("game_id", MCHConstant.getInstance().getGameId());
        params.put("promote_id", MCHConstant.getInstance().getPromoteId());
        params.put("is_test", MCHConstant.getInstance().getIsTest());
        // No session exists yet, so both session fields are fixed at "0".
        params.put("user_id", "0");
        params.put("login_token", "0");
        params.put("version", MCHConstant.getInstance().getVersion());
        params.put("game_ver", MCHConstant.getInstance().getGame_ver());
        params.put("timestamp", TimeStampUtil.getTimeStamp());

        // Read straight from system settings rather than from MCHConstant. It is stored only when
        // non-empty, but it is sent as read either way.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(android_id)) {
            MCHConstant.getInstance().setAndroid_id(android_id);
        }
        params.put("android_id", android_id);
        params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        params.put("appid", MCHConstant.getInstance().getAppid());
        params.put("client", "1");
        MCLog.e(TAG, "fun#ptb_pay params:" + params.toString());
        return RequestParamUtil.getRequestParamString(params);
    }

    public void fetchIntegralWall(Handler handler) {
        // Each buildParams call also updates MCHConstant and takes a new timestamp. That happens
        // here even when the handler turns out to be null.
        MCLog.i(TAG,"-->"+buildParams());
        if (handler != null) {
            new IntegralWallDataRequest(handler).fetchIntegralWallData(buildParams(), context);
        } else {
            MCLog.e(TAG, "fun#post handler is null or url is null");
        }
    }


}
