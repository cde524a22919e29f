// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry
// here serves. It answers unpaid: setup OK, nothing owned, a SkuDetails for each requested SKU, and
// a purchase flow that the user cancels. Only a test's own call (letNextPurchaseThrough,
// addOwnedPurchase) makes a purchase exist.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Owned purchases by SKU type, shared by every client as Play's account would be. */
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();
    private static boolean letNextPurchaseThrough;
    private static int purchaseCount;

    /** Test hook: the next launchBillingFlow answers OK with one purchase of the chosen SKU. */
    public static void letNextPurchaseThrough() {
        letNextPurchaseThrough = true;
    }

    /** Test hook: the account already owns this purchase (skuType INAPP or SUBS). */
    public static void addOwnedPurchase(String skuType, Purchase purchase) {
        owned(skuType).add(purchase);
    }

    /** Test hook: nothing owned, and purchases answer unpaid again. */
    public static void reset() {
        OWNED.clear();
        letNextPurchaseThrough = false;
        purchaseCount = 0;
    }

    private static List<Purchase> owned(String skuType) {
        List<Purchase> list = OWNED.get(skuType);
        if (list == null) {
            list = new ArrayList<>();
            OWNED.put(skuType, list);
        }
        return list;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is accepted and ignored. In Play Billing 2.x, build() throws unless
         * enablePendingPurchases was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check is made here. Play Billing's build() throws when no PurchasesUpdatedListener
         * was set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean closed;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    /** Answers on the main looper, as the service does; nothing is answered after endConnection. */
    private void answer(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * The stub's connection never drops, so onBillingServiceDisconnected is never called.
     */
    public void startConnection(final BillingClientStateListener listener) {
        closed = false;
        answer(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Each requested SKU gets details with only productId, type and title, set from the SKU
     * itself. There is no price, unlike Play's.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skusList) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.skuType);
                json.put("title", sku);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** The flow starts (OK); its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases;
        final BillingResult result;
        if (letNextPurchaseThrough) {
            letNextPurchaseThrough = false;
            Purchase purchase = newPurchase(activity.getPackageName(), params.skuDetails.getSku());
            owned(params.skuDetails.getType()).add(purchase);
            purchases = new ArrayList<>();
            purchases.add(purchase);
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            purchases = null;
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
        }
        answer(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static Purchase newPurchase(String packageName, String sku) {
        purchaseCount++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.STAND-IN-" + purchaseCount);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", "");
            json.put("purchaseToken", "stand-in-token-" + purchaseCount + "-" + sku);
            json.put("acknowledged", false);
            // Not signed: no key on this machine signs it.
            return new Purchase(json.toString(), "unsigned");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any token is consumed with OK, including one nothing owns; Play Billing answers
     * ITEM_NOT_OWNED for that. Every owned entry with this token is removed.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        for (List<Purchase> list : OWNED.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                    list.remove(i);
                }
            }
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
            }
        });
    }

    /**
     * This answers OK even when no owned purchase has this token.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        for (List<Purchase> list : OWNED.values()) {
            for (int i = 0; i < list.size(); i++) {
                Purchase purchase = list.get(i);
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    list.set(i, purchase.acknowledged());
                }
            }
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Always OK. The list is a copy of the owned purchases, so later changes to ownership do not
     * alter it.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""),
                new ArrayList<>(owned(skuType)));
    }
}
