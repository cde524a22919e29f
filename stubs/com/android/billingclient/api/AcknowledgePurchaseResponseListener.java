// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry
// here serves; it answers unpaid (see BillingClient).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
