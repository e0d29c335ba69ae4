// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: the acknowledge callback (called on the main looper).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
