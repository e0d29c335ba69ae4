// Stand-in for Google Play Billing's PurchasesUpdatedListener: the purchase-flow outcome callback (called on the main looper).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
