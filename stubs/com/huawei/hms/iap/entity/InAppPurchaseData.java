// Stand-in for HUAWEI IAP's InAppPurchaseData: reads purchaseState and purchaseToken from a purchase JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    public static final class PurchaseState {
        public static final int PURCHASED = 0;
        public static final int CANCELED = 1;
        public static final int REFUNDED = 2;

        private PurchaseState() {
        }
    }

    private final int purchaseState;
    private final String purchaseToken;

    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject obj = new JSONObject(json);
        // Only purchaseState and purchaseToken are read here, unlike HUAWEI IAP's class, which
        // parses many more purchase fields.
        purchaseState = obj.optInt("purchaseState", -1);
        purchaseToken = obj.optString("purchaseToken", null);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
