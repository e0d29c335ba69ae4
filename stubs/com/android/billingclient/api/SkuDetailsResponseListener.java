// Stand-in for Google Play Billing's SkuDetailsResponseListener: the product query callback (called on the main looper).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
