/*
 * Submits a completed purchase to the server. The caller first sets the order, product, token,
 * receipt, price and currency on the instance. submitSubscription then appends the serialised
 * common parameters to the base URL from MCHConstant.getGoogle_pay and passes the purchase fields
 * as separate Retrofit arguments, together with an MD5 signature. The prepared Call goes to
 * SubscribeRequest, which reports back through the Handler.
 */
package com.weldatra.sharesdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.http.RetrofitClient;
import com.weldatra.sharesdk.http.request.SubscribeRequest;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PaykeyUtil;
import com.weldatra.sharesdk.utils.RequestParamUtil;
import com.weldatra.sharesdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 后台提交google支付信息接口
 */
public class SubscribeProcess {

    private static final String TAG = "SubscribeProcess";
    private Context context;
    /**
     * price, currency and receiptId default to "". orderId, productId and purchaseToken start as
     * null and stay null unless set.
     */
    private String price = "", currency = "", orderId, productId, purchaseToken, receiptId = "";
    private String payExtra = "";

    public SubscribeProcess(Context context) {
        this.context = context;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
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

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }



    public void submitSubscription(Handler handler) {
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("client", "1");
        mapParam.put("appid", MCHConstant.getInstance().getAppid());
        mapParam.put("game_id", MCHConstant.getInstance().getGameId());
        mapParam.put("user_id", UserSession.getInstance().getUserId());
        mapParam.put("login_token", UserSession.getInstance().getLoginToken());
        mapParam.put("promote_id", MCHConstant.getInstance().getPromoteId());
        mapParam.put("is_test", MCHConstant.getInstance().getIsTest());
        mapParam.put("version", MCHConstant.getInstance().getVersion());
        mapParam.put("deviceid", MCHConstant.getInstance().getImei());
        mapParam.put("timestamp", TimeStampUtil.getTimeStamp());
        mapParam.put("game_ver", MCHConstant.getInstance().getGame_ver());
        mapParam.put("android_id", MCHConstant.getInstance().getAndroid_id());
        mapParam.put("gps_adid", MCHConstant.getInstance().getGoogle_id());


        String RequestParams = RequestParamUtil.getRequestParamString(mapParam);

        // The signature input is productId + purchaseToken + receiptId + orderId + the MCH key, in
        // that order. For example, productId "p1", purchaseToken "t9", receiptId "" and orderId
        // "o5" give "p1t9o5" followed by the key. A null field is concatenated as the text "null".
        // The "1" argument is a fixed literal.
        Call<GooglePayInfo> call = RetrofitClient.getApiService().submitSubscriptionOrder(MCHConstant.getInstance().getGoogle_pay() + RequestParams, orderId, productId, purchaseToken, receiptId, price, currency,  "1", PaykeyUtil.stringToMD5(productId + purchaseToken + receiptId + orderId + MCHConstant.getInstance().getMCHKEY()));

        MCLog.e(TAG, "fun#post postSign:" + mapParam.toString());
        // The Call is already built at this point, so a null Handler only skips sending it.
        if (handler != null && call != null) {
            new SubscribeRequest(handler).requestSubscribe(call, context);
        } else {
            MCLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}
