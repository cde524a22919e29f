/*
 * Collects the fields of a Google Play purchase through setters, then verifyPurchase builds a
 * signed verification call and hands it to VerifyGooglePayRequest, which reports back through the
 * caller's Handler. The query parameters come from the shared MCHConstant and UserSession
 * singletons, so configuration and login must be in place before the call. All five purchase
 * fields should be set before verifyPurchase runs, since they are read at call time and go both
 * into the request arguments and into the signature.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.http.request.VerifyGooglePayRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PaykeyUtil;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class VerifyGooglePayProcess {
    private static final String TAG = "VerifyGooglePayProcess";
    /**
     * These fields stay null until their setters run. verifyPurchase reads them as they are, and a
     * null one is concatenated into the signature input as the text "null".
     */
    private String developerPayload, orderId, productId, purchaseToken, signature;
    private Context context;

    public VerifyGooglePayProcess(Context context) {
        this.context = context;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void verifyPurchase(final Handler handler) {

        // The map holds only session and device identifiers. RequestParamUtil turns it into a
        // string that is appended to the verify URL, while the purchase data travels as separate
        // call arguments.
        Map<String, String> map = new HashMap<String, String>();
        map.put("client", "1");
        map.put("game_id", MCHConstant.getInstance().getGameId());
        map.put("user_id", UserSession.getInstance().getUserId());
        map.put("login_token", UserSession.getInstance().getLoginToken());
        map.put("promote_id", MCHConstant.getInstance().getPromoteId());
        map.put("is_test", MCHConstant.getInstance().getIsTest());
        map.put("version", MCHConstant.getInstance().getVersion());
        map.put("deviceid", MCHConstant.getInstance().getImei());
        map.put("timestamp", TimeStampUtil.getTimeStamp());
        map.put("game_ver", MCHConstant.getInstance().getGame_ver());
        map.put("android_id", MCHConstant.getInstance().getAndroid_id());
        map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
        map.put("appid", MCHConstant.getInstance().getAppid());
        String params = RequestParamUtil.getRequestParamString(map);

        // The last argument is an MD5 of developerPayload, orderId, productId, purchaseToken and
        // signature, concatenated in that fixed order and followed by the MCH key. Reordering or
        // adding a field changes the digest, so any change here must be matched wherever the
        // digest is checked.
        Call<GooglePayInfo> call = RetrofitClient.getApiService().verifyGooglePay(MCHConstant.getInstance().getGooglepayverifyUrl() + params,
                developerPayload, orderId, productId, purchaseToken, signature, PaykeyUtil.stringToMD5(developerPayload + orderId + productId + purchaseToken + signature + MCHConstant.getInstance().getMCHKEY()));
        MCLog.e(TAG, "fun#post postSign:" + map.toString());
        MCLog.d(TAG, "developerPayload=" + developerPayload);
        // The request runs only when both a Handler and a call exist. Otherwise nothing is sent
        // and the caller receives no message, only a log entry.
        if (handler != null && call != null) {
            new VerifyGooglePayRequest(handler).execute(call, context);
        } else {
            MCLog.e(TAG, "fun#post handler is null or url is null");
        }

    }


}
