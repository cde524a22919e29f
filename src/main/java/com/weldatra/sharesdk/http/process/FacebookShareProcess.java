/*
 * Builds the standard device, game and session parameters and passes them to FacebookShareRequest,
 * which reports to the given Handler. The map is built and its keys logged before the handler is
 * tested, so a null handler still costs one build.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.FacebookShareRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook分享请求
 * 
 */
public class FacebookShareProcess {

	private static final String logTag = "FacebookShareProcess";
	/**
	 * Passed to the request when the share is sent.
	 */
	private Context context;

	public FacebookShareProcess(Context context) {
		this.context = context;
	}

	public void post(Handler handler) {

		Map<String, String> postSign = new HashMap<String, String>();
		// The order of these puts carries no meaning, since a HashMap keeps no insertion order.
		postSign.put("client", "1");
		postSign.put("appid", MCHConstant.getInstance().getAppid());
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("user_id", UserSession.getInstance().getUserId());
		postSign.put("login_token", UserSession.getInstance().getLoginToken());

		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());

		String param = RequestParamUtil.getRequestParamString(postSign);

		MCLog.e(logTag, "fun#post postSign:" + postSign.keySet());

		// Only null stops the send; an empty parameter string still goes on to shareToFacebook.
		if (handler == null || param == null) {
			MCLog.e(logTag, "fun#post handler is null or url is null");
			return;
		}
		new FacebookShareRequest(handler).shareToFacebook(param, context);
		
	}

}
