/*
 * Fetches a switch setting from the server as a RequestTask. post builds the common device and
 * game parameters and hands them, with the caller's Handler, to PublicSwitchRequest, which
 * delivers the reply through that Handler. It reads only MCHConstant and never UserSession, so it
 * does not depend on a logged-in player.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.RequestTask;
import com.weldatra.sharesdk.http.request.PublicSwitchRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class PublicSwitchProcess extends RequestTask {

    private static final String TAG = "PublicSwitchProcess";
    private Context context;

    public PublicSwitchProcess(Context context){
        this.context = context;
    }

    @Override
    public void post(Handler handler) {
        // Without a Handler there is nowhere to deliver the reply, so the request is neither built
        // nor sent.
        if (handler == null) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("deviceid", MCHConstant.getInstance().getImei());
        mapParam.put("game_id", MCHConstant.getInstance().getGameId());
        mapParam.put("promote_id", MCHConstant.getInstance().getPromoteId());
        mapParam.put("is_test", MCHConstant.getInstance().getIsTest());
        mapParam.put("version", MCHConstant.getInstance().getVersion());
        mapParam.put("game_ver", MCHConstant.getInstance().getGame_ver());
        mapParam.put("timestamp", TimeStampUtil.getTimeStamp());
        // user_id and login_token are the literal "0" here, not session values.
        mapParam.put("user_id", "0");
        mapParam.put("login_token", "0");
        mapParam.put("android_id", MCHConstant.getInstance().getAndroid_id());
        mapParam.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        mapParam.put("appid", MCHConstant.getInstance().getAppid());
        mapParam.put("client", "1");

        String RequestParams = RequestParamUtil.getRequestParamString(mapParam);
        MCLog.e(TAG,"fun#post RequestParams"+RequestParams);
        // isEmpty covers both null and "", so an empty serialisation stops here before any network
        // call.
        if (TextUtils.isEmpty(RequestParams)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }
        if (RequestParams != null) {
            new PublicSwitchRequest(handler, context).requestPublicSwitch(RequestParams);
        } else {
            MCLog.e(TAG, "fun#post RequestParams is null");
        }
    }

    @Override
    public String getTaskName() {
        return null;
    }
}
