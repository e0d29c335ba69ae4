// Stand-in for Google Play Billing's ConsumeResponseListener: the consume callback (called on the main looper).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
