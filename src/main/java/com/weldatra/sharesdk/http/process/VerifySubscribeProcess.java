/*
 * Submits a subscription purchase for server verification. post builds the usual device, game and
 * session query string for the getSubscribeverifyUrl address. It signs the five purchase fields
 * with an MD5 digest that includes the MCH key, and creates a Retrofit call to
 * verifyGooglePayResult carrying both. VerifySubscribeRequest then executes the call and reports
 * to the Handler. Set all five fields through the setters before calling post.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.http.request.VerifySubscribeRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PaykeyUtil;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 校验Subscribe支付请求参数
 * 
 */
public class VerifySubscribeProcess {

	private static final String logTag = "VerifySubscribeProcess";
	/**
	 * Handed to the request when the call executes.
	 */
	private Context context;

	private String orderId;// 订单号
	private String packageName;// 包名
	private String productId;// 商品id
	private String purchaseToken;// 购买凭证
	private String subscriptionId;// 订阅id

	public VerifySubscribeProcess(Context context) {
		this.context = context;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderID) {
		this.orderId = orderID;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void post(Handler handler) {

		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("client", "1");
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
		postSign.put("appid", MCHConstant.getInstance().getAppid());

		// param goes into the URL, while the purchase fields and signature travel as separate call
		// arguments.
		String param = RequestParamUtil.getRequestParamString(postSign);

		// The signature input is the five fields in a fixed order followed by the key. For
		// example, orderId "o1", packageName "p", productId "s", purchaseToken "t" and
		// subscriptionId "x" give "o1pstx" plus the key. Any unset field joins as the text "null",
		// and reordering the fields changes the digest.
		String stringRequest = orderId + packageName + productId + purchaseToken + subscriptionId + MCHConstant.getInstance().getMCHKEY();
		stringRequest = PaykeyUtil.stringToMD5(stringRequest);

		// Creating a Retrofit Call sends nothing; the request only goes out when
		// VerifySubscribeRequest executes it, so a return below means no traffic.
		Call<GooglePayInfo> call = RetrofitClient.getApiService().verifyGooglePayResult(MCHConstant.getInstance().getSubscribeverifyUrl() + param, orderId, packageName, productId, purchaseToken, subscriptionId, stringRequest);

		MCLog.e(logTag, "fun#post postSign:" + postSign.keySet());

		if (handler == null || call == null) {
			MCLog.e(logTag, "fun#post handler is null or url is null");
			return;
		}
		new VerifySubscribeRequest(handler).execute(call, context);
	}

}
