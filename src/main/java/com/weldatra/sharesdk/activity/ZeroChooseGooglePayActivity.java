/*
 * Hands a payment request to Google Play Billing and reports the result through the pay callback
 * held by ApiAccessor. onCreate builds a BillingUtil whose UpdateListener drives the flow. Once
 * setup finishes it registers a purchases-updated receiver. On each purchase update, a purchase
 * matching SKU_GAS is sent for server checking and consumed; if none matches, the order is
 * submitted through googleProcess. Server replies arrive on cpHandler keyed by message code: code
 * 136 saves the SKU and starts the query and purchase in toGooglePlay, codes 65 and 137 report 1,
 * and code 66 reports 0, each before finishing. SKU_GAS is shared state, rewritten by the handler
 * and reloaded from preferences in onPurchasesUpdated.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.http.process.GooglePayProcess;
import com.weldatra.sharesdk.http.process.GooglePlay2Process;
import com.weldatra.sharesdk.http.process.VerifyGooglePayProcess;
import com.weldatra.sharesdk.utils.BillingUtil;
import com.weldatra.sharesdk.utils.IabBroadcastReceiver;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用谷歌支付之前的中转activity
 */
public class ZeroChooseGooglePayActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Request code used when handler case 121 opens WFTWebActivity with startActivityForResult.
     */
    protected static final int FORORDERNUM = 0x6F;
    static final int RC_REQUEST = 10001;

    private Context context;
    /**
     * SKU compared against query results and purchases. Handler case 136 replaces it from
     * ApiAccessor, and onPurchasesUpdated replaces it from the "sku_gas" preference, so this
     * starting value only holds until one of those runs.
     */
    private String SKU_GAS = "com.cc";

    /**
     * Cancelled by handler cases 70, 137 and 69, and in googleVerify when there is no purchase
     * data; every use checks for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * Loading dialog shown after an order is submitted; each handler case that receives a reply
     * dismisses it before acting.
     */
    MCTipDialog wxTipDialog;

    int counter;
    private BillingUtil mBillingUtil;
    boolean mIsPremium = false;
    IabBroadcastReceiver mBroadcastReceiver;
    private String mcTradeNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        // Kept so the handler and the Process objects can be given a Context after onCreate
        // returns.
        context = this;
        initView();
    }

    private void initView() {
        String base64EncodedPublicKey = this.getResources().getString(this.getResources().getIdentifier("base64EncodedPublicKey", "string", this.getPackageName()));
        // UpdateListener receives the billing callbacks that start the order submission, the
        // verification and the consumption below.
        mBillingUtil = new BillingUtil(this, new UpdateListener());
    }

    /**
     * 查询商品信息并发起谷歌支付
     */
    private void toGooglePlay(final String orderInfo) {
        // Queries details for the single SKU_GAS as an in-app product. The callback runs later and
        // reads SKU_GAS again at that time. A purchase flow starts only for an OK response whose
        // list holds an entry with that SKU; any other response, an empty list or no match ends
        // quietly with no pay callback.
        try {
            List<String> skuList = new ArrayList<>();

            skuList.add(SKU_GAS);

            //商品信息查询
            mBillingUtil.querySkuDetailsAsync("inapp", skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (SKU_GAS.equals(skuDetails.getSku())) {
                                    mBillingUtil.initiatePurchaseFlow(skuDetails, "inapp");
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            // An exception while building the query is only printed; the activity stays open and
            // the caller gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * 谷歌支付时提交参数
     */
    private void googleProcess(){
        // Copies the current pay request from ApiAccessor.getPay() into a GooglePayProcess and
        // submits it with cpHandler as the reply target. A reply of 136 then leads into
        // toGooglePlay.
        GooglePayProcess googlePayProcess = new GooglePayProcess(context);
        googlePayProcess.setPurchaseToken(ApiAccessor.getPay().getPurchaseToken());
        googlePayProcess.setProductId(ApiAccessor.getPay().getProductId());
        googlePayProcess.setCurrency(ApiAccessor.getPay().getCurrency());
        googlePayProcess.setPrice(ApiAccessor.getPay().getPrice());
        googlePayProcess.setSignedData(ApiAccessor.getPay().getSignedData());
        // setPackageName is given the SKU from the pay request.
        googlePayProcess.setPackageName(ApiAccessor.getPay().getSku());
        googlePayProcess.submitGooglePay(cpHandler);
        // Kept in wxTipDialog so whichever handler case gets the reply can dismiss it.
        wxTipDialog = new MCTipDialog.Builder().setMessage("loading...").show(this,getFragmentManager());
    }

    /**
     * 谷歌支付时提交参数2
     */
    private void googlePlay2Process(){
        // Same steps as googleProcess, but it uses GooglePlay2Process and sends no package-name
        // field.
        GooglePlay2Process googlePay2Process = new GooglePlay2Process(context);
        googlePay2Process.setPurchaseToken(ApiAccessor.getPay().getPurchaseToken());
        googlePay2Process.setProductId(ApiAccessor.getPay().getProductId());
        googlePay2Process.setCurrency(ApiAccessor.getPay().getCurrency());
        googlePay2Process.setPrice(ApiAccessor.getPay().getPrice());
        googlePay2Process.setSignedData(ApiAccessor.getPay().getSignedData());
        googlePay2Process.submitGooglePay2(cpHandler);
        wxTipDialog = new MCTipDialog.Builder().setMessage("loading...").show(this, getFragmentManager());
    }

    /**
     * Reports 1 to the pay callback, then clears the "GoogleInfo" purchase JSON stored by
     * onPurchasesUpdated, and finishes. The log call reads that JSON before it is cleared.
     */
    protected void handlerVerificationResult(){
        MCLog.i("LoginModelnoticeResult", PreSharedManager.getGoogleString("GoogleInfo",context));
        ApiAccessor.getPay().getPayCallback().callback(1);
        PreSharedManager.setGoogleString("GoogleInfo","",context);
        finish();
    }

    /**
     * Dispatches server replies by msg.what. The cases that read msg.obj cast it to String, so
     * senders must put a String there. Codes not listed are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler cpHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Opens the returned string in WFTWebActivity under the "html" extra.
                case 121:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    String payUrl = (String) msg.obj;

                    Intent payPage = new Intent(context, WFTWebActivity.class);
                    payPage.putExtra("html", payUrl);
                    startActivityForResult(payPage, FORORDERNUM);
                    break;

                case 136:

                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }

                    // The SKU is saved under "sku_gas" before the purchase starts, so
                    // onPurchasesUpdated, which reads the preference, compares against the same
                    // SKU even on a new instance.
                    SKU_GAS = ApiAccessor.getPay().getSku();
                    PreSharedManager.setGoogleString("sku_gas", SKU_GAS, ZeroChooseGooglePayActivity.this);
                    String postSign = (String) msg.obj;
                    MCLog.e("postSign","fun#post postSign:"+postSign);
                    // A null or empty reply shows a toast and leaves the activity open without any
                    // pay callback.
                    if(!TextUtils.isEmpty(postSign) ){
                        toGooglePlay(postSign);
                    }else{
                        Toast.makeText(context,"order Error",Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Shows the server's error text; the activity stays open.
                case 72:
                    String datas = (String) msg.obj;
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    Toast.makeText(context, datas, Toast.LENGTH_SHORT).show();
                    break;
                case 70:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Codes 65 and 137 both end in handlerVerificationResult, which reports success
                // and finishes; 137 also cancels the progress dialog.
                case 65:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    //谷歌补发成功
                    handlerVerificationResult();
                    break;
                case 137:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    handlerVerificationResult();
                    break;
                // Reports 0 and finishes; the toast with the server message is still shown after
                // finish.
                case 66:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    ApiAccessor.getPay().getPayCallback().callback(0);
                    finish();
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                // Replaces the window content with the choose-pay layout, looked up by name.
                case 69:
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    setContentView(DialogUtil.getIdByName(getApplication(),"layout","activity_mch_choose_pay"));
                    String backString = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down event, not only back, reports 0 to the pay callback before the default
        // handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ApiAccessor.getPay().getPayCallback().callback(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the fields of a purchase JSON and submits them to VerifyGooglePayProcess, which
     * replies on cpHandler. Null data only cancels the progress dialog. Malformed JSON is printed
     * and nothing is sent, so no callback follows.
     */
    private void googleVerify(String signdata) {
        try {
            if (signdata != null) {
                JSONObject jsondataObject = new JSONObject(signdata);
                String productId = jsondataObject.optString("productId");
                String packageName = jsondataObject.optString("packageName");
                String orderId = jsondataObject.optString("orderId");
                String developerPayload = jsondataObject.optString("developerPayload");
                String purchaseToken = jsondataObject.optString("purchaseToken");
                VerifyGooglePayProcess verifyGooglePayProcess = new VerifyGooglePayProcess(this);
                verifyGooglePayProcess.setDeveloperPayload(developerPayload);
                verifyGooglePayProcess.setOrderId(orderId);
                verifyGooglePayProcess.setProductId(packageName);
                verifyGooglePayProcess.setPurchaseToken(productId);
                verifyGooglePayProcess.setSignature(purchaseToken);
                verifyGooglePayProcess.verifyPurchase(cpHandler);
            } else {
                if (progressDialog != null)
                    progressDialog.cancel();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        // The receiver is registered only when billing setup finishes, so the null check covers an
        // activity destroyed before that. BillingUtil is destroyed only when MCHConstant holds a
        // non-empty Google id.
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mBillingUtil != null && !TextUtils.isEmpty(MCHConstant.getInstance().getGoogle_id())) {
            mBillingUtil.destroy();
            mBillingUtil = null;
        }
    }

    /**
     * Called by IabBroadcastReceiver for the filter registered in onBillingClientSetupFinished;
     * asks BillingUtil to query purchases again.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        mBillingUtil.queryPurchases();
    }

    // complain and alert: generic error handling functions.
    void complain(String message) {
        // Adds the "Error: " prefix and shows the text through alert.
        alert("Error: " + message);
    }

    /**
     * Modal dialog with a single OK button whose null listener only dismisses it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    private class UpdateListener implements BillingUtil.BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished() {
            // Registered after setup succeeds and unregistered in onDestroy.
            mBroadcastReceiver = new IabBroadcastReceiver(ZeroChooseGooglePayActivity.this);
            IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            registerReceiver(mBroadcastReceiver, broadcastFilter);
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Reloaded from the "sku_gas" preference written in handler case 136, so a purchase
            // left over from an earlier session is still matched.
            SKU_GAS = PreSharedManager.getGoogleString("sku_gas", ZeroChooseGooglePayActivity.this);
            // Every non-null purchase overwrites "GoogleInfo". At most one matching purchase is
            // handled per update. For example, with [A (other SKU), B (SKU_GAS)], GoogleInfo ends
            // as B's JSON, and B is verified and consumed before the return.
            for (Purchase purchase : purchases) {
                if(purchase!= null ){
                    PreSharedManager.setGoogleString("GoogleInfo",purchase.getOriginalJson(),ZeroChooseGooglePayActivity.this);
                }
                if (purchase.getSku().equals(SKU_GAS)) {
                    String signdata = purchase.getOriginalJson();
                    googleVerify(signdata);//通知服务器校验
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(purchase.getDeveloperPayload()).build();
                    mBillingUtil.consumeAsync(consumeParams);//消费商品
                    return;
                }
            }
            // Reached when the list is empty or nothing matches. It reports 2 and then submits a
            // new order, whose 136 reply starts the purchase.
            ApiAccessor.getPay().getPayCallback().callback(2);
            //google支付
            googleProcess();
        }

        @Override
        public void onConsumeFinished(String purchaseToken, int result) {

        }

        /**
         * Finishes without calling the pay callback.
         */
        @Override
        public void onPurchasesFail() {
            //购买失败
            finish();
        }

        @Override
        public void onAcknowledgePurchaseResponse() {

        }
    }

}
