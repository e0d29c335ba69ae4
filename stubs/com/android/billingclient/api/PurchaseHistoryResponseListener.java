// Stand-in for Google Play Billing's PurchaseHistoryResponseListener: the purchase-history query callback (called on the main looper).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
