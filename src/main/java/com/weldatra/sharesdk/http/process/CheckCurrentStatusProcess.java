/*
 * Collects the app, user and device fields for a status query into one map and turns them into a
 * parameter string. It hands that string, with the caller's handler, to CheckCurrentStatusRequest,
 * which reports back through that handler. Each call reads UserSession and MCHConstant afresh, so
 * it reflects the login state at the moment of the call.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.CheckCurrentStatusRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器状态查询
 */
public class CheckCurrentStatusProcess {

	private static final String TAG = "CheckCurrentStatusProcess";
	private Context context;

	public CheckCurrentStatusProcess(Context context) {
		this.context = context;
	}

	public void post(Handler handler) {
		// HashMap keeps no key order, so the order of the parameters depends on RequestParamUtil.
		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("client", "1");
		postSign.put("appid", MCHConstant.getInstance().getAppid());
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("user_id", UserSession.getInstance().getUserId());
		postSign.put("login_token", UserSession.getInstance().getLoginToken());
		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		// The timestamp is taken on each call, so every post carries a fresh value.
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		String param = RequestParamUtil.getRequestParamString(postSign);

		// Only the key set is logged, so the token and device ids stay out of the log.
		MCLog.e(TAG, "fun#post postSign:" + postSign.keySet());
		// A new request object is made on every call, and no state is kept between posts.
		new CheckCurrentStatusRequest(handler).requestStatus(param, context);
	}
}
