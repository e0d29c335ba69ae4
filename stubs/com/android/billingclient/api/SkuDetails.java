// Stand-in for Google Play Billing's SkuDetails: a catalogue product; every getter reads its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    String type() {
        return json.optString("type");
    }

    /**
     * Returns the catalogue text made by addProduct, such as "USD 1.99", not the locale-formatted
     * price the Play Store supplies.
     */
    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** Empty: catalogue products carry no introductory offer. */
    public String getIntroductoryPrice() {
        return json.optString("introductoryPrice");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
