/*
 * Consumes leftover in-app purchases without any visible screen. On creation it builds an
 * IabHelper from the app's key resource and starts setup. On success it registers for
 * purchase-update broadcasts and queries inventory. A failed query retries consuming the purchase
 * stored under failPurchaseData and failSignature, and an owned SKU_GAS item is consumed. No
 * layout is set, no verification or pay callback runs, and onDestroy unregisters the receiver and
 * disposes the helper.
 */
package com.weldatra.sharesdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.dialog.MCTipDialog;
import com.weldatra.sharesdk.utils.IabBroadcastReceiver;
import com.weldatra.sharesdk.utils.IabHelper;
import com.weldatra.sharesdk.utils.IabResult;
import com.weldatra.sharesdk.utils.Inventory;
import com.weldatra.sharesdk.utils.PreSharedManager;
import com.weldatra.sharesdk.utils.Purchase;
import com.weldatra.sharesdk.utils.ToastUtil;

public class ZeroSharementRetreActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {
    protected static final int FORORDERNUM = 111;
    private RadioButton googlePay, googlePlay2;
    private Button pay;
    private ImageView back;
    private LinearLayout rootll;
    private Context context;
    private ProgressDialog progressDialog;

    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    static final int RC_REQUEST = 10001;
    /**
     * Never reassigned in this class, so inventory checks always match this initial literal.
     */
    private String SKU_GAS = "com.cc";
    boolean mIsPremium = false;
    private LinearLayout ll;
    int n;
    MCTipDialog wxTipDialog;

    private String mcTradeNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = ZeroSharementRetreActivity.this;
        // Setup starts as soon as the activity is created, with no content view set.
        initView();
    }


    private void initView() {
        // getIdentifier gives 0 for a missing resource and getString then throws, so the app must
        // define base64EncodedPublicKey.
        String base64EncodedPublicKey = getResources().getString(getResources().getIdentifier("base64EncodedPublicKey", "string", getPackageName()));
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        googlelistener();
    }

    public void googlelistener() {
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    ToastUtil.showToast(ZeroSharementRetreActivity.this, "Problem setting up in-app billing: " + result);
                    return;
                }
                // onDestroy can set mHelper to null while setup is running; this check stops
                // registration in that case.
                if (mHelper == null) return;
                mBroadcastReceiver = new IabBroadcastReceiver(ZeroSharementRetreActivity.this);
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
     * Purchase-update broadcasts rerun the inventory query; a busy helper makes this run skip
     * silently.
     */
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                String failPurchaseData = PreSharedManager.getString("failPurchaseData", ZeroSharementRetreActivity.this);
                String failSignature = PreSharedManager.getString("failSignature", ZeroSharementRetreActivity.this);
                // Only a stored purchase with both parts present is retried; exceptions are
                // printed, and the failed result is otherwise dropped.
                if (!TextUtils.isEmpty(failPurchaseData) && !TextUtils.isEmpty(failSignature)) {
                    try {
                        Purchase purchase = new Purchase("ITEM_TYPE_INAPP", failPurchaseData, failSignature);
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Any consume error here, including a busy helper, is swallowed without output.
            if (inventory.hasPurchase(SKU_GAS)) {
                try {
                    inventory.getPurchase(SKU_GAS).getOriginalJson();
                    mHelper.consumeAsync(inventory.getPurchase(SKU_GAS), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                }
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;
            result.isSuccess();
        }
    };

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
        // Unregisters only a receiver that setup registered. The helper is disposed only when a
        // Google id is configured, and setting it to null makes late listeners return early.
        if (mBroadcastReceiver != null) {// 反注册receiver
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mHelper != null && !TextUtils.isEmpty(MCHConstant.getInstance().getGoogle_id())) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }
}
