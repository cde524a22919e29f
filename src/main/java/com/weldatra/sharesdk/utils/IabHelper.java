/*
 * Adapts the Play Billing client to a callback API built on IabResult, Inventory and a local
 * Purchase type. startSetup has to finish with OK before any query, purchase or consume, or
 * checkSetupDone throws IllegalStateException. flagStartAsync and flagEndAsync allow one async
 * operation at a time, released when its result is delivered. A purchase stores its sku and
 * listener, and the client's purchase callback matches results against them before checking the
 * signature. mDisposed makes late callbacks return early after disposeWhenFinished.
 */
package com.weldatra.sharesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * 内购（一次性商品）助手类，基于 Play Billing：连接、查询已拥有的商品、购买、消耗。
 * 每笔订单都用应用的公钥校验签名；校验不通过的订单以 -1003 报告，并记入
 * failPurchaseData/failSignature 供之后消耗。一次只能进行一个异步操作。
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    /**
     * Used as an IabResult response code for purchases whose signature doesn't verify; it is
     * negative and matches none of the BillingResponseCode values.
     */
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so queryInventoryAsync runs its query and delivers its result on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BillingClient mBillingClient;
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    /**
     * Set by flagStartAsync and cleared by flagEndAsync; mAsyncOperation names the current holder
     * for the exception message.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    /**
     * Sku of the purchase in flight. It is used to pick the matching purchase from the client's
     * callback and to look the item up when it is already owned.
     */
    private String mPurchasingSku;
    /**
     * Listener of the purchase in flight. Null means no purchase was started here, and then client
     * purchase callbacks are ignored; purchaseFinished clears it before calling it.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so no Activity is held; ctx must not be null.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // The client is created here, so every other method that touches mBillingClient depends on
        // startSetup having run first.
        mBillingClient = BillingClient.newBuilder(mContext)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // After disposal the setup listener is not called at all.
                if (mDisposed) return;
                int response = billingResult.getResponseCode();
                // Any code other than OK leaves setup undone, so later operations throw
                // IllegalStateException.
                mSetupDone = response == BillingClient.BillingResponseCode.OK;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(response,
                            mSetupDone ? "Setup successful." : "Error checking for billing support."));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect also marks setup undone, and nothing here reconnects, so startSetup
                // has to run again.
                mSetupDone = false;
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        // The async flag is taken before posting, so a second call before the post runs throws
        // IabAsyncInProgressException.
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A disposed helper returns here without clearing the async flag or calling the
                // listener.
                if (mDisposed) return;
                Inventory inv = new Inventory();
                IabResult result = queryPurchases(inv);
                flagEndAsync();
                if (listener != null) {
                    listener.onQueryInventoryFinished(result, inv);
                }
            }
        });
    }

    /** 已拥有的内购商品；签名校验不通过的不计入，结果为 -1003。 */
    private IabResult queryPurchases(Inventory inv) {
        com.android.billingclient.api.Purchase.PurchasesResult owned =
                mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // A failed query returns its own code, with the inventory left empty.
        if (owned.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return new IabResult(owned.getResponseCode(), "Error refreshing inventory (querying owned items).");
        }
        boolean verificationFailed = false;
        // Each owned purchase is parsed and verified. Good ones go into inv and bad ones are left
        // out while the loop goes on; e.g. three owned items with one bad signature give an
        // inventory of two and code -1003.
        for (com.android.billingclient.api.Purchase p : owned.getPurchasesList()) {
            Purchase purchase = toPurchase(p);
            if (purchase != null && verifyPurchase(p)) {
                inv.addPurchase(purchase);
            } else {
                verificationFailed = true;
            }
        }
        if (verificationFailed) {
            return new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).");
        }
        return new IabResult(BillingClient.BillingResponseCode.OK, "Inventory refresh successful.");
    }

    /**
     * 查询商品后拉起购买，结果交给 listener。extraData 只记入日志：Billing 2.x 的购买不带透传参数。
     */
    public void launchPurchaseFlow(final Activity act, final String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        // extraData and requestCode are used only in this log line.
        logDebug("Launching purchase flow for " + sku + " (request " + requestCode + "), payload: " + extraData);
        // Both are set before the sku query so the client's purchase callback can find them.
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (mDisposed) return;
                int response = billingResult.getResponseCode();
                // OK without the requested sku in the list becomes ERROR, so the caller still gets
                // a failure instead of no answer.
                if (response == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (sku.equals(skuDetails.getSku())) {
                            // 购买结果回到 mPurchasesUpdatedListener
                            mBillingClient.launchBillingFlow(act, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                            return;
                        }
                    }
                    response = BillingClient.BillingResponseCode.ERROR;
                }
                // Any failure before launching ends the purchase here, which clears the listener
                // and the async flag.
                purchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
            }
        });
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
            // Without a purchase in flight the callback is dropped and the async flag is left as
            // it is.
            if (mDisposed || mPurchaseListener == null) return;
            int response = billingResult.getResponseCode();
            if (response == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                // Defaults to the first purchase, then the loop takes the last one whose sku
                // equals mPurchasingSku. With purchases [A, B] and sku B, B is used; with no
                // match, A is used.
                com.android.billingclient.api.Purchase bought = purchases.get(0);
                for (com.android.billingclient.api.Purchase p : purchases) {
                    if (p.getSku().equals(mPurchasingSku)) {
                        bought = p;
                    }
                }
                Purchase purchase = toPurchase(bought);
                // null here means the original JSON didn't parse.
                if (purchase == null) {
                    purchaseFinished(new IabResult(BillingClient.BillingResponseCode.ERROR, "Failed to parse purchase data."), null);
                } else if (!verifyPurchase(bought)) {
                    // The unverified purchase is still handed over, with -1003, and verifyPurchase
                    // has already stored its data for a later consume.
                    purchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                } else {
                    purchaseFinished(new IabResult(BillingClient.BillingResponseCode.OK, "Success"), purchase);
                }
            } else if (response == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // The owned purchase is looked up synchronously so the caller can consume it; it
                // is null when the sku isn't found.
                purchaseFinished(new IabResult(response, "Item already owned"), ownedPurchase(mPurchasingSku));
            } else if (response == BillingClient.BillingResponseCode.USER_CANCELED) {
                purchaseFinished(new IabResult(response, "User canceled."), null);
            } else {
                purchaseFinished(new IabResult(response, "Problem purchasing item."), null);
            }
        }
    };

    private void purchaseFinished(IabResult result, Purchase purchase) {
        // The listener is read and cleared, and the flag released, before calling out. So the
        // callback can start another operation, such as consumeAsync, without an
        // IabAsyncInProgressException.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        logDebug("Purchase finished: " + result + ", purchase: " + purchase);
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    private Purchase ownedPurchase(String sku) {
        // Only INAPP items are queried, and the first one with the given sku is returned.
        for (com.android.billingclient.api.Purchase p : mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
            if (p.getSku().equals(sku)) {
                return toPurchase(p);
            }
        }
        return null;
    }

    /** 按订单 token 消耗商品，结果交给 listener。 */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        // The client needs only the purchase token; purchase itself goes back to the listener.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The flag is released before the disposed check, so a consume never leaves the
                // helper locked, even after disposal.
                flagEndAsync();
                if (mDisposed) return;
                int response = billingResult.getResponseCode();
                IabResult result = response == BillingClient.BillingResponseCode.OK
                        ? new IabResult(response, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(response, "Error consuming sku " + purchase.getSku());
                if (listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    /** 购买结果经由监听器送达，不经 onActivityResult。 */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false: the activity result is never handled here.
        return false;
    }

    public void disposeWhenFinished() {
        logDebug("Disposing.");
        // Setting mDisposed makes callbacks still in flight return early, and clearing mSetupDone
        // makes later calls throw IllegalStateException.
        mDisposed = true;
        mSetupDone = false;
        mPurchaseListener = null;
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    private Purchase toPurchase(com.android.billingclient.api.Purchase p) {
        try {
            // Every purchase is wrapped as INAPP with its original JSON and signature; a
            // JSONException from the local Purchase constructor turns into null.
            return new Purchase(BillingClient.SkuType.INAPP, p.getOriginalJson(), p.getSignature());
        } catch (JSONException e) {
            MCLog.e(TAG, "Failed to parse purchase data: " + e);
            return null;
        }
    }

    /** 校验不通过的订单记入 failPurchaseData/failSignature。 */
    private boolean verifyPurchase(com.android.billingclient.api.Purchase p) {
        if (verifySignature(p.getOriginalJson(), p.getSignature())) {
            return true;
        }
        MCLog.w(TAG, "Purchase signature verification FAILED for sku " + p.getSku());
        // Only the latest failure is kept: each failed purchase overwrites both keys.
        PreSharedManager.setString("failPurchaseData", p.getOriginalJson(), mContext);
        PreSharedManager.setString("failSignature", p.getSignature(), mContext);
        return false;
    }

    /** Play 用应用的 RSA 公钥（Base64）签名订单 JSON；公钥缺失或无效则不通过。 */
    private boolean verifySignature(String signedData, String signature) {
        // A missing key, data or signature fails at once, before any crypto API is used.
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            MCLog.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            // SHA1withRSA runs over the UTF-8 bytes of the exact JSON string Play returned, so any
            // change to that string, even in whitespace, fails verification.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A signature that isn't valid Base64 makes Base64.decode throw
            // IllegalArgumentException, which is caught below and gives false.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            MCLog.e(TAG, "Signature verification error: " + e);
            return false;
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            // The exception is unchecked, so a call before setup completes throws instead of
            // returning an IabResult.
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // The check comes before any state changes, so a rejected call leaves the running
        // operation's name and flag intact.
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void logDebug(String msg) {
        // Only messages sent through logDebug depend on enableDebugLogging; warnings and errors
        // always go to MCLog.
        if (mDebugLog) {
            MCLog.d(TAG, msg);
        }
    }
}
