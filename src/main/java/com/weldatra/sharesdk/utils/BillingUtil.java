/*
 * Wraps one Play Billing client for one Activity. The constructor connects and, once connected,
 * reports setup and the owned purchases. Every public request goes through executeServiceRequest:
 * it runs at once while connected, or after a new connection succeeds. Purchase results arrive in
 * mPurchasesUpdatedListener and are forwarded, like consume and acknowledge results, to the single
 * BillingUpdatesListener. mIsServiceConnected is the shared flag that decides whether a request
 * needs a reconnect, and destroy clears it.
 */
package com.weldatra.sharesdk.utils;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 结算（Billing 2.x）助手类：连接、查询商品、发起购买、消耗与确认订单，结果交给
 * BillingUpdatesListener。
 */
public class BillingUtil {
    private static final String TAG = "BillingUtil";

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private BillingClient mBillingClient;
    /**
     * Decides in executeServiceRequest whether a request runs now or only after reconnecting. Only
     * an OK setup callback sets it; a disconnect or destroy clears it.
     */
    private boolean mIsServiceConnected;

    /**
     * 结算状态的回调
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /** 已拥有的订单（连接后查询所得），或本次购买所得的订单；不为 null，可能为空。 */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * result is the consume call's BillingResponseCode, passed through unchanged.
         */
        void onConsumeFinished(String purchaseToken, int result);

        /** 购买取消或失败。 */
        void onPurchasesFail();

        /**
         * Called only when the acknowledgement returns OK; other codes are logged and not
         * reported.
         */
        void onAcknowledgePurchaseResponse();
    }

    public BillingUtil(Activity activity, BillingUpdatesListener updatesListener) {
        MCLog.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // mPurchasesUpdatedListener is declared further down, but as a field initializer it is
        // already assigned when the constructor body runs, so the builder gets a non-null
        // listener.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // 连接成功后通知监听者，并查询已拥有的订单
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // OK with a null list, and every other code including a user cancel, end as
            // onPurchasesFail, so the listener can't tell a cancel from an error; the code appears
            // only in the log.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                mBillingUpdatesListener.onPurchasesUpdated(purchases);
            } else {
                MCLog.w(TAG, "onPurchasesUpdated() resultCode: " + billingResult.getResponseCode()
                        + " " + billingResult.getDebugMessage());
                mBillingUpdatesListener.onPurchasesFail();
            }
        }
    };

    /**
     * Only an OK setup marks the service connected and runs executeOnSuccess; any other response
     * drops the request without a callback.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                MCLog.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next request reconnect before it runs.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Each call made while disconnected starts its own connection attempt for its own runnable.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * 查询商品信息
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // itemType goes to setType as given, and the listener gets the library's response
                // directly, not through BillingUpdatesListener.
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
                mBillingClient.querySkuDetailsAsync(params, listener);
            }
        });
    }

    /**
     * 发起购买，结果回到 PurchasesUpdatedListener
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // skuType is only logged; the purchase type comes from skuDetails.
                MCLog.d(TAG, "Launching " + skuType + " purchase flow for " + skuDetails.getSku());
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // The BillingResult of launchBillingFlow is not checked; the outcome arrives in
                // mPurchasesUpdatedListener.
                mBillingClient.launchBillingFlow(mActivity, params);
            }
        });
    }

    /**
     * 消耗商品
     */
    public void consumeAsync(final ConsumeParams consumeParams) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // Called for every response code, so the listener has to check result
                        // before granting anything.
                        mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
                    }
                });
            }
        });
    }

    /**
     * 确认订单
     */
    public void acknowledgePurchase(final AcknowledgePurchaseParams params) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            mBillingUpdatesListener.onAcknowledgePurchaseResponse();
                        } else {
                            MCLog.w(TAG, "acknowledgePurchase resultCode: " + billingResult.getResponseCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询已拥有的订单（内购与订阅），交给 onPurchasesUpdated
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // INAPP and SUBS results are merged into one list. A type whose query fails is
                // logged and skipped, so the listener still gets the other type, or an empty list
                // if both fail.
                List<Purchase> purchases = new ArrayList<>();
                addPurchases(purchases, mBillingClient.queryPurchases(BillingClient.SkuType.INAPP));
                addPurchases(purchases, mBillingClient.queryPurchases(BillingClient.SkuType.SUBS));
                mBillingUpdatesListener.onPurchasesUpdated(purchases);
            }
        });
    }

    private void addPurchases(List<Purchase> purchases, Purchase.PurchasesResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
            purchases.addAll(result.getPurchasesList());
        } else {
            MCLog.w(TAG, "queryPurchases() got an error response code: " + result.getResponseCode());
        }
    }

    public void destroy() {
        MCLog.d(TAG, "Destroying the manager.");
        // endConnection runs only on a client that reports ready. The flag is cleared either way,
        // so a later request tries to connect again first.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mIsServiceConnected = false;
    }
}
