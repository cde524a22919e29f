/*
 * Sends a Facebook login through FacebookLoginRequest, with results going to the supplied Handler.
 * The parameter map mixes device and game settings, the current UserSession, and a Facebook id and
 * token stored in shared preferences. The stored nickname is appended afterwards as its own
 * URL-encoded field. Nothing is sent for a null handler or an empty parameter string.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.http.request.FacebookLoginRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * facebook登录信息
 * 
 */
public class FacebookProcess {

	private static final String logTag = "FacebookProcess";
	private Context context;
	private String accessToken;

	public FacebookProcess(Context context) {
		this.context = context;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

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
		// Read from preferences on each post, so the latest stored Facebook id and token are sent.
		String loginidfb = PreSharedManager.getString("loginidfb",context);
		String logintokenfb = PreSharedManager.getString("logintokenfb",context);
		
		postSign.put("userID", loginidfb);
		postSign.put("userToken",logintokenfb);
		// accountInfo must be non-null here, since getSysid is called on it directly.
		postSign.put("sys_id",UserSession.getInstance().accountInfo.getSysid());
		postSign.put("appid",MCHConstant.getInstance().getAppid());
		postSign.put("client", "1");
		String param = RequestParamUtil.getRequestParamString(postSign);

		if (TextUtils.isEmpty(param)) {
			MCLog.e(logTag, "fun#post param is null");
			return;
		}

		// The nickname stays outside postSign and is URL-encoded on its own; for example "Ann Lee"
		// becomes "Ann+Lee". If encoding throws, an empty nickname is sent.
		String userName ="";
		try {
			String loginnickname = PreSharedManager.getString("loginnickname",context);
			userName = URLEncoder.encode(loginnickname,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MCLog.e(logTag, "fun#post postSign:" + postSign.keySet());

		if (param != null) {
			new FacebookLoginRequest(handler).loginWithFacebook(param+"&nickname="+userName, context);
		}
	}
}
