/*
 * Runs one Google Play subscription purchase for the request held in ApiAccessor.getSubPay2().
 * BillingUtil is created in onCreate, and the flow then moves through UpdateListener callbacks. In
 * onPurchasesUpdated, an unacknowledged purchase is saved, sent for server verification and
 * acknowledged. An already acknowledged purchase of the same sku closes the screen, and any other
 * case submits a new order through googleProcess. Both server processes post to mHandler: code 151
 * goes on to query the sku and launch billing, 81 reports success to the game, and 152 and 82 end
 * the screen with a toast. Steps share the SKU_GAS and wxTipDialog fields and the PreSharedManager
 * keys sub_sku_gas and GoogleSubInfo.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.http.process.VerifySubscribeProcess;
import com.weldatra.sharesdk.http.process.SubscribeProcess;
import com.weldatra.sharesdk.utils.BillingUtil;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeroSharementSubscribeActivity extends Activity {
    private static final String TAG = "ZeroSharementSubscribeActivity";
    Context mContext;
    MCTipDialog wxTipDialog;
    /**
     * Sku that will be bought. It is overwritten from the request when code 151 arrives, and
     * reloaded from the stored sub_sku_gas value each time purchases update.
     */
    private String SKU_GAS = "com.ww";

    /**
     * Created once in onCreate with UpdateListener as its callback target, and released in
     * onDestroy.
     */
    private BillingUtil mBillingUtil;//内购助手类

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //订阅系统支付后 订阅平台验证
                case 81:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    handlerVerificationResult();
                    break;
                // Verification failed: the game's callback gets onFailure, the screen closes, and
                // msg.obj is shown as the server's message.
                case 82:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    //通知游戏支付失败
                    ApiAccessor.getSubPay2().getCallBack().onFailure();
                    finish();
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                //订阅下单成功后 开始支付
                case 151:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    // The sku is also written to preferences, because onPurchasesUpdated reads it
                    // back from there and not from this field.
                    SKU_GAS = ApiAccessor.getSubPay2().getSku();
                    PreSharedManager.setGoogleString("sub_sku_gas",ApiAccessor.getSubPay2().getSku(),ZeroSharementSubscribeActivity.this);
                    String postSign = (String) msg.obj;
                    MCLog.e("postSign","fun#post postSign:"+postSign);
                    // An empty result from the order means billing is never launched, and the
                    // activity stays open after the toast.
                    if (!TextUtils.isEmpty(postSign)){
                        toGooglePlay(SKU_GAS);
                    }else {
                        Toast.makeText(mContext,"order Error",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Order submission failed: the screen closes with the message in msg.obj, and the
                // game callback is not notified.
                case 152:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    finish();
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 购买
     * 点击购买时 调用 BillingUtil.initiatePurchaseFlow 方法
     */
    private void toGooglePlay(final String productId) {
        try {
            MCLog.d(TAG, productId+"被调用了");
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            // The purchase flow starts only if the query returns OK, a non-empty list, and an
            // entry whose sku equals productId exactly. In every other case nothing is launched
            // and no callback is made.
            mBillingUtil.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    /*
                     *   在这一步，我们得到了所需的商品实例SkuDetails，
                     *   接下来使用 BillingUtil.initiatePurchaseFlow 方法 启动购买流程
                     * */
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (productId.equals(skuDetails.getSku())) {
                                mBillingUtil.initiatePurchaseFlow(skuDetails, BillingClient.SkuType.SUBS);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 订阅系统支付后 订阅平台验证 */
    protected void handlerVerificationResult() {
        MCLog.i("LoginModelnoticeResult", PreSharedManager.getGoogleString("GoogleSubInfo",mContext));

        // Success is reported before the saved purchase JSON is cleared and the screen closes. A
        // second verification result would therefore find an empty GoogleSubInfo.
        ApiAccessor.getSubPay2().getCallBack().onSuccess();

        PreSharedManager.setGoogleString("GoogleSubInfo","",mContext);
        finish();
    }

    /**
     * Parses the purchase JSON saved in onPurchasesUpdated and posts it to the verification
     * process, which replies to mHandler with 81 or 82. Null input or a JSONException means
     * nothing is posted, so the handler never hears back.
     */
    private void googleVerify(String googleSubInfo) {
        MCLog.d(TAG, googleSubInfo);
        try {
            if (googleSubInfo != null) {
                JSONObject jsonObject = new JSONObject(googleSubInfo);
                // optString returns an empty string for a missing key, so absent fields are sent
                // as empty values instead of failing the parse.
                String productId = jsonObject.optString("productId");  // 订阅id
                String packageName = jsonObject.optString("packageName");  // 应用包名
                String orderId = jsonObject.optString("orderId");  // 订单id
                String developerPayload = jsonObject.optString("developerPayload");  // 透传参数
                String purchaseToken = jsonObject.optString("purchaseToken");  // 购买凭证

                VerifySubscribeProcess process = new VerifySubscribeProcess(this);
                process.setOrderId(developerPayload);
                process.setPackageName(orderId);
                process.setProductId(packageName);
                process.setPurchaseToken(productId);
                process.setSubscriptionId(purchaseToken);
                process.post(mHandler);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // onCreate starts nothing else; the whole flow proceeds from the callbacks that
        // BillingUtil delivers to UpdateListener.
        if (mBillingUtil == null) {
            mBillingUtil = new BillingUtil(this, new UpdateListener());
        }
    }

    /*
     * 提交订阅订单，成功后在 mHandler 中拉起google支付
     */
    private void googleProcess() {
        SubscribeProcess subscribeProcess = new SubscribeProcess(mContext);
        subscribeProcess.setReceiptId(ApiAccessor.getSubPay2().getReceiptId());
        subscribeProcess.setProductId(ApiAccessor.getSubPay2().getProductId());
        subscribeProcess.setCurrency(ApiAccessor.getSubPay2().getCurrency());
        subscribeProcess.setPrice(ApiAccessor.getSubPay2().getPrice());
        subscribeProcess.setOrderId(ApiAccessor.getSubPay2().getOrderId());
        subscribeProcess.setPurchaseToken(ApiAccessor.getSubPay2().getSku());
        subscribeProcess.submitSubscription(mHandler);
        // The loading dialog opens after the order is submitted, and mHandler dismisses it on 151
        // or 152.
        wxTipDialog = new MCTipDialog.Builder()
                .setMessage("loading...")
                .show(mContext, getFragmentManager());
    }


    /**
     * UpdateListener Billing更新监听
     * <p>
     * 可以通过实现BillingUpdatesListener，并覆盖其中方法，接收更新以及通知
     */
    private class UpdateListener implements BillingUtil.BillingUpdatesListener {

        /**
         * 购买更新的回调
         * 支付结果回调接口 在此处进行 服务器端验证
         *
         * @param purchases 购买项（订单）
         */
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            SKU_GAS = PreSharedManager.getGoogleString("sub_sku_gas",mContext);
            //////订阅判断本次是否订阅购买订单 当isAcknowledged为false时 再去执行后续流程
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    MCLog.d(TAG, "确定未完成的订单");
                    String originalJson = purchase.getOriginalJson();
                    // The JSON is stored before verification so that handlerVerificationResult can
                    // log it and then clear it.
                    PreSharedManager.setGoogleString("GoogleSubInfo",originalJson,ZeroSharementSubscribeActivity.this);
                    googleVerify(originalJson);
                    //确认订单
                    handlePurchase(purchase);
                    return;
                } else {
                    // 可以判断当次订阅是否是同一订单重复订阅，
                    if (TextUtils.equals(ApiAccessor.getSubPay2().getSku(), purchase.getSku())) {
                        ToastUtil.showToast(mContext, DialogUtil.getIdByName(getApplication(), "string", "no_repeat_subscribe"));
                        finish();
                        MCLog.d(TAG, "请勿重复订阅");
                        return;
                    }
                }
            }

            // Reached only when no purchase stopped the loop.
            googleProcess();
            MCLog.d(TAG, "订单都已经被确认，可以开始支付");


        }

        /**
         * 购买失败的回调。
         */
        @Override
        public void onPurchasesFail() {
            // 当前 订阅支付取消时
            finish();
        }

        /**
         * 消耗完成的回调
         *
         * @param purchaseToken 购买令牌
         * @param billingResult 状态
         */
        @Override
        public void onConsumeFinished(String purchaseToken, int billingResult) {

        }

        /**
         * 确认订单完成的回调
         */
        @Override
        public void onAcknowledgePurchaseResponse() {
            // Acknowledgement is complete, so the stored sku is cleared.
            PreSharedManager.setGoogleString("sub_sku_gas","",ZeroSharementSubscribeActivity.this);
        }

        @Override
        public void onBillingClientSetupFinished() {

        }

    }

    /**
     * Acknowledges only purchases in the PURCHASED state that are not yet acknowledged, so pending
     * purchases are skipped. Completion arrives in onAcknowledgePurchaseResponse.
     */
    void handlePurchase(Purchase purchases) {
        //购买成功，并且未确认的订单。
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchases.isAcknowledged()) {
            //根据订单token，确认订单
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchases.getPurchaseToken())
                            .setDeveloperPayload(purchases.getDeveloperPayload())
                            .build();
            mBillingUtil.acknowledgePurchase(acknowledgePurchaseParams);
        }
    }

    /**
     * 当销毁时 销毁商品信息页BillingUtil辅助类
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // BillingUtil is destroyed and dropped only when a non-empty Google id is configured;
        // otherwise the instance is left as it is.
        if (mBillingUtil != null && !TextUtils.isEmpty(MCHConstant.getInstance().getGoogle_id())) {
            mBillingUtil.destroy();
            mBillingUtil = null;
        }
    }

}
