/*
 * Runs a checkout screen for the single pay request held by ApiAccessor.getPay(). It first posts a
 * switch query, then uses the returned status string to show one or two payment options or to
 * start the only enabled one at once. Every server call replies through cpHandler, and its message
 * codes move the flow forward: one reply builds the view, another carries a sign that launches the
 * Google Play purchase, and a verification reply reports to the pay callback and finishes. The
 * Google path runs through mHelper in this order: setup, inventory query, order, purchase flow,
 * then verification and consumption. onDestroy sets mHelper to null, and from then on the billing
 * listeners return early.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.bean.UserSession;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.DialogUtil;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.http.process.GooglePayProcess;
import com.weldatra.sharesdk.http.process.GooglePlay2Process;
import com.weldatra.sharesdk.http.process.ShareSwitchProcess;
import com.weldatra.sharesdk.http.process.VerifyGooglePayProcess;
import com.weldatra.sharesdk.utils.IabBroadcastReceiver;
import com.weldatra.sharesdk.utils.IabHelper;
import com.weldatra.sharesdk.utils.IabResult;
import com.weldatra.sharesdk.utils.Inventory;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.Purchase;
import com.weldatra.sharesdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * receivedBroadcast is the listener method, and googlelistener registers the receiver for the
 * purchases-updated action.
 */
public class ZeroShareActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Request code for the WFTWebActivity started in case 121; onActivityResult does not branch on
     * it.
     */
    protected static final int FORORDERNUM = 111;
    private RadioButton googlePay, googlePlay2;
    private Button pay;
    private ImageView back;
    private LinearLayout rootll;
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Created in initView after the layout exists. onDestroy disposes it and sets it to null, and
     * each billing listener checks for that before acting.
     */
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Passed to launchPurchaseFlow; the matching result comes back through onActivityResult to
     * mHelper.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Purchases and inventory entries are matched against this SKU. It keeps this initial literal
     * until case 136 replaces it with the pay request's SKU, so the first inventory query, which
     * runs before any order, compares against the literal.
     */
    private String SKU_GAS = "com.cc";
    boolean mIsPremium = false;
    private LinearLayout guestPayLayout;
    int n;
    /**
     * Holds the latest loading dialog from googleProcess or googlePlay2Process; each cpHandler
     * case that ends a request dismisses it when set.
     */
    MCTipDialog wxTipDialog;

    private String mcTradeNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = ZeroShareActivity.this;

        // This non-cancelable dialog covers the screen until cpHandler receives 69 or 70 from the
        // switch query; the layout itself is only set in case 69.
        progressDialog = new ProgressDialog(ZeroShareActivity.this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new ShareSwitchProcess(ZeroShareActivity.this).post(cpHandler);

    }

    /**
     * Must run after case 69 has set the layout, since every findViewById here looks in it.
     * pay_status needs at least three characters: the second and third flag the two radio buttons,
     * and the first is not read. Examples: "011" shows both and wires the buttons; "010" hides the
     * chooser and starts Google billing at once; "001" starts the second flow at once; "000" hides
     * the chooser and starts nothing.
     */
    private void initView(String pay_status) {
        guestPayLayout = findViewById(DialogUtil.getIdByName(getApplication(), "id", "guest_pay_rootll"));
        rootll = findViewById(DialogUtil.getIdByName(getApplication(), "id", "choose_pay_linear"));
        String payFlags = pay_status.substring(0, 3);
        MCLog.i("SStatus", pay_status);
        googlePay = findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_google_pay"));
        googlePlay2 = findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_pal_pay"));
        TextView productNameText = findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView5"));
        TextView productDescText = findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView4"));
        TextView account = findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_pay_account"));
        pay = findViewById(DialogUtil.getIdByName(getApplication(), "id", "btn_mc_pay"));
        back = findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_pay_back"));

        googlePay.setVisibility(payFlags.substring(1, 2).equals("1") ? View.VISIBLE : View.GONE);
        googlePlay2.setVisibility(payFlags.substring(2, 3).equals("1") ? View.VISIBLE : View.GONE);

        productNameText.setText(ApiAccessor.getPay().getProductName());
        productDescText.setText(ApiAccessor.getPay().getProductDesc());
        // With both options shown, the user picks one and taps pay; otherwise the chooser row is
        // hidden and the single option, if any, starts below without a click.
        if (googlePlay2.getVisibility() == View.VISIBLE && googlePay.getVisibility() == View.VISIBLE) {
            setlistener();
        } else {
            rootll.setVisibility(View.GONE);
        }
        // Falls back to the nickname from accountInfo when the session has no account string.
        String accountS = UserSession.getInstance().getAccount();
        if (TextUtils.isEmpty(accountS)) {
            account.setText(UserSession.getInstance().accountInfo.getNikeName());
        } else {
            account.setText(accountS);
        }

        // The key is looked up by name in the app package; getIdentifier gives 0 for a missing
        // resource and getString then throws.
        String base64EncodedPublicKey = getResources().getString(getResources().getIdentifier("base64EncodedPublicKey", "string", getPackageName()));
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        // Only the Google option is shown: billing setup runs first, and the order is placed only
        // after the inventory query answers.
        if (googlePay.getVisibility() == View.VISIBLE && googlePlay2.getVisibility() == View.GONE) {
            guestPayLayout.setVisibility(View.GONE);
            googlelistener();
        } else if (googlePay.getVisibility() == View.GONE && googlePlay2.getVisibility() == View.VISIBLE) {
            guestPayLayout.setVisibility(View.GONE);
            // Sends callback(2) before submitting the order, the same code sent before every order
            // request in this class.
            ApiAccessor.getPay().getPayCallback().callback(2);
            googlePlay2Process();
        }
    }

    /**
     * Only called when both options are visible, so back and pay get listeners only in that layout
     * state.
     */
    private void setlistener() {
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApiAccessor.getPay().getPayCallback().callback(0);
                finish();
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty Google id from MCHConstant blocks both payment choices and shows the
                // localized no-Google-services message instead.
                if (TextUtils.isEmpty(MCHConstant.getInstance().getGoogle_id())) {
                    ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("devicedoesnothavegoogleservices", "string", getPackageName())));
                } else {
                    paySelect();
                }
            }
        });
    }

    private void paySelect() {
        ApiAccessor.getPay().getPayCallback().callback(2);
        // Hides the chooser and starts billing setup; the order itself follows from the inventory
        // query result.
        if (googlePay.isChecked()) {
            rootll.setVisibility(View.GONE);
            googlelistener();
        } else if (googlePlay2.isChecked()) {
            googlePlay2Process();
        } else {
            ToastUtil.showToast(ZeroShareActivity.this, "Please choose a payment method");
        }
    }

    /**
     * sign, received in case 136, is the last argument to launchPurchaseFlow along with SKU_GAS;
     * the outcome arrives in mPurchaseFinishedListener by way of onActivityResult.
     */
    private void toGooglePlay(String sign) {
        try {
            mHelper.launchPurchaseFlow(ZeroShareActivity.this, SKU_GAS, RC_REQUEST, mPurchaseFinishedListener, sign);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * Submits an order built from the current pay request and shows a loading dialog; the reply
     * returns to cpHandler, where case 136 turns a sign into a purchase flow.
     */
    private void googleProcess() {
        GooglePayProcess process = new GooglePayProcess(ZeroShareActivity.this);
        process.setPurchaseToken(ApiAccessor.getPay().getPurchaseToken());
        process.setProductId(ApiAccessor.getPay().getProductId());
        process.setCurrency(ApiAccessor.getPay().getCurrency());
        process.setPrice(ApiAccessor.getPay().getPrice());
        process.setSignedData(ApiAccessor.getPay().getProductName());
        process.setPackageName(ApiAccessor.getPay().getSku());
        process.submitGooglePay(cpHandler);
        MCTipDialog.Builder build = new MCTipDialog.Builder();
        build.setMessage("loading...");
        wxTipDialog = build.show(ZeroShareActivity.this, getFragmentManager());
    }

    /**
     * Same request shape as googleProcess, without the package name, sent through
     * submitGooglePay2; this path never uses mHelper.
     */
    private void googlePlay2Process() {
        GooglePlay2Process process = new GooglePlay2Process(ZeroShareActivity.this);
        process.setPurchaseToken(ApiAccessor.getPay().getPurchaseToken());
        process.setProductId(ApiAccessor.getPay().getProductId());
        process.setCurrency(ApiAccessor.getPay().getCurrency());
        process.setPrice(ApiAccessor.getPay().getPrice());
        process.setSignedData(ApiAccessor.getPay().getProductName());
        process.submitGooglePay2(cpHandler);
        MCTipDialog.Builder build = new MCTipDialog.Builder();
        build.setMessage("loading...");
        wxTipDialog = build.show(ZeroShareActivity.this, getFragmentManager());
    }

    @SuppressLint("HandlerLeak")
    public Handler cpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    // Pay stays disabled because handlerVerificationResult finishes the activity.
                    pay.setEnabled(false);
                    handlerVerificationResult();
                    break;
                case 66:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    // Re-enabled so the user can try again after this reply.
                    pay.setEnabled(true);
                    Toast.makeText(ZeroShareActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 72:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    Toast.makeText(ZeroShareActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 137:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    // Unlike case 65, this case also cancels the startup progress dialog and
                    // leaves pay unchanged.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    handlerVerificationResult();
                    break;
                case 121:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    String webUrl = (String) msg.obj;
                    Intent intent = new Intent(ZeroShareActivity.this, WFTWebActivity.class);
                    intent.putExtra("html", webUrl);
                    // The result returns to onActivityResult, which finishes this activity.
                    startActivityForResult(intent, FORORDERNUM);
                    break;
                case 136:
                    if (wxTipDialog != null) {
                        wxTipDialog.dismiss();
                    }
                    // SKU_GAS is switched to the pay request's SKU just before the purchase flow,
                    // so later purchase and inventory checks match it. An empty sign stops here
                    // with a toast, and pay stays enabled.
                    SKU_GAS = ApiAccessor.getPay().getSku();
                    String sign = (String) msg.obj;
                    MCLog.e("postSign", "fun#post postSign:" + sign);
                    if (!TextUtils.isEmpty(sign)) {
                        pay.setEnabled(false);
                        toGooglePlay(sign);
                    } else {
                        Toast.makeText(ZeroShareActivity.this, "order Error", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 69:
                    // Closes the onCreate dialog and sets the layout before initView looks up
                    // views in it.
                    progressDialog.cancel();
                    setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_choose_pay"));
                    String pay_status = (String) msg.obj;
                    initView(pay_status);
                    break;
                case 70:
                    //查询配置错误
                    progressDialog.cancel();
                    // No layout is set on this path, so the activity keeps no content views.
                    Toast.makeText(ZeroShareActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Runs after setup and after each purchases-updated broadcast. A failed query retries
     * consuming a purchase stored under failPurchaseData and failSignature, or places a new order
     * when none is stored. An owned SKU_GAS item is consumed and sent for verification instead of
     * a new order; with nothing owned, googleProcess places a fresh order.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                String failPurchaseData = PreSharedManager.getString("failPurchaseData", ZeroShareActivity.this);
                String failSignature = PreSharedManager.getString("failSignature", ZeroShareActivity.this);
                if (!TextUtils.isEmpty(failPurchaseData) && !TextUtils.isEmpty(failSignature)) {
                    try {
                        // Rebuilds the purchase from the stored JSON and signature. Any exception,
                        // including a busy helper, is only printed, and no order is placed on this
                        // path.
                        Purchase purchase = new Purchase("ITEM_TYPE_INAPP", failPurchaseData, failSignature);
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ApiAccessor.getPay().getPayCallback().callback(2);
                    googleProcess();
                }
                return;
            }
            if (inventory.hasPurchase(SKU_GAS)) {
                try {
                    // The JSON is read before consumption is queued; here consumption is requested
                    // before verification, the reverse of the order in mPurchaseFinishedListener.
                    String purchaseData = inventory.getPurchase(SKU_GAS).getOriginalJson();
                    mHelper.consumeAsync(inventory.getPurchase(SKU_GAS), mConsumeFinishedListener);
                    googleVerify(purchaseData);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming. Another async operation in progress.");
                }
            } else {
                ApiAccessor.getPay().getPayCallback().callback(2);
                googleProcess();
            }
        }
    };

    /**
     * Only failures produce output, through complain; the activity closes on the verification
     * reply in cpHandler, not here.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;
            if (!result.isSuccess()) {
                complain("Error while consuming: " + result);
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Stored before the mHelper check, so the JSON is saved even after onDestroy;
            // handlerVerificationResult logs and then clears it.
            if (purchase != null)
                PreSharedManager.setGoogleString("GoogleInfo", purchase.getOriginalJson(), ZeroShareActivity.this);
            if (mHelper == null) return;
            if (result.isFailure()) {
                // For these two response codes a purchase matching SKU_GAS is consumed; other
                // failures return with no further action.
                if (result.getResponse() == -1003
                        || result.getResponse() == 7) {
                    String sku = purchase.getSku();
                    if (sku.equals(SKU_GAS)) {
                        try {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            // A successful purchase of any other SKU is ignored.
            if (purchase.getSku().equals(SKU_GAS)) {
                // 先校验订单，再消耗商品
                try {
                    String purchaseData = purchase.getOriginalJson();
                    googleVerify(purchaseData);
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming gas. Another async operation in progress.");
                    return;
                }
            }
        }
    };

    /**
     * Parses the purchase JSON with optString, so missing keys become empty strings, and submits a
     * verification request whose reply reaches cpHandler. A null argument cancels progressDialog
     * and re-enables pay; a JSONException is only printed.
     */
    private void googleVerify(String purchaseData) {
        if (purchaseData != null) {
            try {

                JSONObject jsonObject = new JSONObject(purchaseData);
                String productId = jsonObject.optString("productId");
                String packageName = jsonObject.optString("packageName");
                String orderId = jsonObject.optString("orderId");
                String developerPayload = jsonObject.optString("developerPayload");
                String purchaseToken = jsonObject.optString("purchaseToken");
                VerifyGooglePayProcess process = new VerifyGooglePayProcess(ZeroShareActivity.this);
                process.setDeveloperPayload(developerPayload);
                process.setOrderId(orderId);
                process.setProductId(packageName);
                process.setPurchaseToken(productId);
                process.setSignature(purchaseToken);
                process.verifyPurchase(cpHandler);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            pay.setEnabled(true);
        }
    }

    /**
     * Starts billing setup. On success it registers mBroadcastReceiver for purchase updates and
     * queries inventory, which drives the rest of the Google flow. A setup failure only shows a
     * toast, and no order is placed; a busy helper at query time is ignored.
     */
    public void googlelistener() {
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    ToastUtil.showToast(ZeroShareActivity.this, "Problem setting up in-app billing: " + result);
                    return;
                }
                // Checked after the success test because onDestroy can set mHelper to null while
                // setup runs.
                if (mHelper == null) return;
                mBroadcastReceiver = new IabBroadcastReceiver(ZeroShareActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                }
            }
        });
    }

    /**
     * Invoked through IabBroadcastListener when the registered receiver gets a purchase update. It
     * reruns the inventory query, and a busy helper makes it skip silently.
     */
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * Prefixes the text and shows it in a plain alert with a single OK button.
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }


    /**
     * Final step of a successful reply: logs the stored purchase JSON, sends callback(1), clears
     * the stored value and closes the activity.
     */
    protected void handlerVerificationResult() {
        MCLog.i("LoginModelnoticeResult", PreSharedManager.getGoogleString("GoogleInfo", ZeroShareActivity.this));
        ApiAccessor.getPay().getPayCallback().callback(1);
        PreSharedManager.setGoogleString("GoogleInfo", "", ZeroShareActivity.this);
        finish();
    }

    /**
     * Any key press, not only back, sends callback(0) before the default handling runs; for back
     * that handling closes the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            ApiAccessor.getPay().getPayCallback().callback(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPaySwitch(String pay_status) {
        String payFlags = pay_status.substring(0, 3);
        MCLog.i("SStatus", pay_status);
        googlePay = findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_google_pay"));
        googlePlay2 = findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_pal_pay"));

        googlePay.setVisibility(payFlags.substring(1, 2).equals("1") ? View.VISIBLE : View.GONE);
        googlePlay2.setVisibility(payFlags.substring(2, 3).equals("1") ? View.VISIBLE : View.GONE);

        if (googlePay.getVisibility() == View.VISIBLE && googlePlay2.getVisibility() == View.GONE) {
            guestPayLayout.setVisibility(View.GONE);
            ApiAccessor.getPay().getPayCallback().callback(2);
            googleProcess();
        } else if (googlePay.getVisibility() == View.GONE && googlePlay2.getVisibility() == View.VISIBLE) {
            guestPayLayout.setVisibility(View.GONE);
            ApiAccessor.getPay().getPayCallback().callback(2);
            googlePlay2Process();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            finish();
        } else {
            finish();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {// 反注册receiver
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mHelper != null && !TextUtils.isEmpty(MCHConstant.getInstance().getGoogle_id())) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }
}
