// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry
// here serves; it answers unpaid (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
