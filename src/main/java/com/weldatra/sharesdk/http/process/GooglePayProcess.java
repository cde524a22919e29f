/*
 * Submits a completed Google Play purchase to the server for verification. Callers set the
 * purchase fields through the setters and then call submitGooglePay. That method builds a
 * parameter string from shared configuration and session state and appends it to the Google-pay
 * URL. It sends the purchase fields as separate arguments, together with an MD5 digest over
 * several of them and the MCHKEY value. The Call goes to GooglePlay2ResultRequest, which reports
 * the outcome through the Handler.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.http.request.GooglePlay2ResultRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PaykeyUtil;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 谷歌支付 1
 */
public class GooglePayProcess {

    private static final String TAG = "GooglePayProcess";

    private String orderId = "";

    /**
     * 谷歌支付认证
     */
    private String signedData;

    private String productId;

    private String price = "";

    private String currency = "";

    private String purchaseToken = "";

    /**
     * 包名
     */
    private String packageName;

    private Context context;

    public GooglePayProcess(Context context) {
        this.context = context;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 提交订单数据
     */
    public void submitGooglePay(Handler handler) {
        // Common request fields only; the purchase data is not in this map and is passed to
        // submitProductOrder separately.
        Map<String, String> params = new HashMap<>();
        params.put("client", "1");//客户端 1:android
        params.put("appid",MCHConstant.getInstance().getAppid());
        params.put("game_id", MCHConstant.getInstance().getGameId());
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("login_token", UserSession.getInstance().getLoginToken());
        params.put("promote_id", MCHConstant.getInstance().getPromoteId());
        params.put("is_test", MCHConstant.getInstance().getIsTest());
        params.put("version", MCHConstant.getInstance().getVersion());
        params.put("deviceid", MCHConstant.getInstance().getImei());
        params.put("timestamp", TimeStampUtil.getTimeStamp());
        params.put("game_ver", MCHConstant.getInstance().getGame_ver());
        params.put("android_id", MCHConstant.getInstance().getAndroid_id());
        params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());

        String postSign = RequestParamUtil.getRequestParamString(params);
        // The digest input joins productId, packageName, purchaseToken, signedData and then MCHKEY
        // with no separator. For example, "p1", "com.a", "t9" and "s" give "p1com.at9s" followed
        // by the key. price and currency are sent but are not covered by the digest. Reordering
        // these values changes the digest, so it must match how the receiving side computes it.
        Call<GooglePayInfo> call = RetrofitClient.getApiService().submitProductOrder(MCHConstant.getInstance().getGoogle_pay()
                + postSign, signedData, productId, packageName, purchaseToken, price, currency,
                PaykeyUtil.stringToMD5(productId + packageName + purchaseToken + signedData + MCHConstant.getInstance().getMCHKEY()));
        MCLog.e(TAG, "fun#post postSign:" + params.toString());
        // The Call and digest are built even without a handler; in that case only a log line
        // results and nothing is sent.
        if (handler == null || call == null) {
            MCLog.e(TAG, "fun#post handler is null or url is null");
        } else {
            new GooglePlay2ResultRequest(handler).verifyGooglePay(call, context);
        }
    }
}
