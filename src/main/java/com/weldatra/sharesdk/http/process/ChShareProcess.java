/*
 * Assembles a payment page address. Caller-set order fields (role, server, order number, extend
 * data, pe_param) are merged with device, game and session values into one parameter map, turned
 * into a query string and appended to the h5 choose-pay base from MCHConstant. Set the fields
 * through the setters first, then call buildPayUrl; the result is also kept in payUrl. Role,
 * server and extend values are URL-decoded before going in, while ex_no and pe_param are passed as
 * given.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.text.TextUtils;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ChShareProcess {

	private static final String logTag = "ChShareProcess";
	private Context context;

	private String extend;
	private String payload = "";
	private String peParam;
	private String playerServer = "";
	private String playerRole = "";
	private String exNo = "";
	/**
	 * Holds the last address built; a build with an empty parameter string returns "" and leaves
	 * this unchanged.
	 */
	private String payUrl = "";

	public ChShareProcess(Context context) {
		this.context = context;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getPeParam() {
		return peParam;
	}

	public void setPeParam(String peParam) {
		this.peParam = peParam;
	}

	public String getPlayerServer() {
		return playerServer;
	}

	public void setPlayerServer(String playerServer) {
		this.playerServer = playerServer;
	}

	public String getPlayerRole() {
		return playerRole;
	}

	public void setPlayerRole(String playerRole) {
		this.playerRole = playerRole;
	}

	public String getExNo() {
		return exNo;
	}

	public void setExNo(String exNo) {
		this.exNo = exNo;
	}

	public String buildPayUrl() {
		Map<String, String> postSign = new HashMap<String, String>();
		// Decoding here means callers may pass already-encoded text; for example "Lv%2010" goes in
		// as "Lv 10".
		postSign.put("player_role", decodeUrl(playerRole));
		postSign.put("player_server", decodeUrl(playerServer));
		postSign.put("ex_no", exNo);
		postSign.put("extend", decodeUrl(extend));
		postSign.put("pe_param", peParam);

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
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("client", "1");
		
		String param = RequestParamUtil.getRequestParamString(postSign);

		if (TextUtils.isEmpty(param)) {
			MCLog.e(logTag, "fun#post param is null");
			return "";
		}

		// The query string is appended to the base with no separator added here.
		payUrl = MCHConstant.getInstance().getH5_choose_pay() + param;
		MCLog.e(logTag, "fun#post postSign:" + postSign.keySet());
		return payUrl;
	}

	/**
	 * Uses UTF-8, and a plus sign also becomes a space, so "a%20b+c" yields "a b c". If the
	 * charset is rejected, the error is printed and "" is returned instead of the input.
	 */
	private String decodeUrl(String s) {
		String ret = "";
		try {
			ret = URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
