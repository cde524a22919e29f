/*
 * Fetches the gift list for the current user as a RequestTask. post builds the same device, game,
 * promotion and session fields as GiftsGetProcess, without a gift id. It converts them with
 * RequestParamUtil and passes the string and the Context to GiftsRequest, whose results come back
 * through the supplied Handler. The class reads only shared state from MCHConstant and
 * UserSession, so the user id and token sent are whatever the session holds when post runs.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.RequestTask;
import com.weldatra.sharesdk.http.request.GiftsRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

public class GiftsProcess extends RequestTask {
    private static final String TAG = "GiftsProcess";
    private Context context;


    public GiftsProcess(Context context) {
        this.context = context;
    }

    @Override
    public void post(Handler handler) {
        // A null handler ends the call before any work, since GiftsRequest reports only through
        // it.
        if (null == handler) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", MCHConstant.getInstance().getImei());
        params.put("game_id", MCHConstant.getInstance().getGameId());
        params.put("promote_id", MCHConstant.getInstance().getPromoteId());
        params.put("is_test", MCHConstant.getInstance().getIsTest());
        params.put("version", MCHConstant.getInstance().getVersion());
        params.put("game_ver", MCHConstant.getInstance().getGame_ver());
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("timestamp", TimeStampUtil.getTimeStamp());
        params.put("login_token", UserSession.getInstance().getLoginToken());
        params.put("android_id", MCHConstant.getInstance().getAndroid_id());
        params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        // Fixed at "1" here rather than read from MCHConstant.
        params.put("appid", "1");
        params.put("client", "1");
        String postSign = RequestParamUtil.getRequestParamString(params);
        // An empty or null parameter string stops the request after a log line.
        if (TextUtils.isEmpty(postSign)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }
        MCLog.e(TAG, "fun#post postSign:" + params.toString());
        if (postSign != null) {
            // A fresh GiftsRequest is created per call, bound to this call's handler.
            new GiftsRequest(handler).getGiftList(postSign, context);
        }
    }

    @Override
    public String getTaskName() {
        return null;
    }
}
