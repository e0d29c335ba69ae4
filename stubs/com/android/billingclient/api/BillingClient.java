// Stand-in for Google Play Billing's BillingClient (no Play Store here): one in-memory store per process,
// callbacks posted to the main looper. A purchase flow answers "unpaid" (USER_CANCELED) by default.
// Public static test hooks:
//   addProduct(sku, type, priceMicros, currencyCode, title) - adds/replaces a catalogue product served by
//       querySkuDetailsAsync (price text is "<currency code> <amount>", e.g. "USD 1.99").
//   payNextPurchase() - one-shot: the next launchBillingFlow succeeds, creating an owned purchase
//       (also recorded in the history) reported as onPurchasesUpdated(OK, [purchase]).
//   reset() - clears catalogue, owned purchases, history, a pending payNextPurchase and the order counter.
// A private String field "developerPayload" (written by the project's HookUtil via reflection) is copied into
// the purchase JSON as "developerPayload".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** A purchase kept by the store; owned and history lists share these, so an acknowledge shows in both. */
    private static final class Entry {
        final String type;
        final String token;
        String json;
        String signature;

        Entry(String type, String token, String json) {
            this.type = type;
            this.token = token;
            this.json = json;
            this.signature = sign(json);
        }
    }

    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>(); // sku -> SkuDetails json
    private static final List<Entry> OWNED = new ArrayList<>();
    private static final List<Entry> HISTORY = new ArrayList<>();
    private static boolean payNext;
    private static int orderCounter;

    private final PurchasesUpdatedListener purchasesListener;
    private String developerPayload; // set by reflection (the project's HookUtil); copied into purchases this client makes
    private volatile boolean ready;
    private volatile int epoch; // bumped by endConnection so a pending setup callback is dropped

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored and no Play Store service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted; this store never produces pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Only the listener is checked here, while the real builder also throws when
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener must be set");
            }
            return new BillingClient(listener);
        }
    }

    // ---- test hooks ----

    public static synchronized void addProduct(String sku, String type, long priceMicros, String currencyCode,
                                               String title) {
        int digits = Math.max(0, Currency.getInstance(currencyCode).getDefaultFractionDigits());
        String price = currencyCode + " "
                + BigDecimal.valueOf(priceMicros, 6).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        CATALOGUE.put(sku, json("productId", sku, "type", type, "price", price, "price_amount_micros", priceMicros,
                "price_currency_code", currencyCode, "title", title, "description", title));
    }

    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    public static synchronized void reset() {
        CATALOGUE.clear();
        OWNED.clear();
        HISTORY.clear();
        payNext = false;
        orderCounter = 0;
    }

    // ---- connection ----

    public void startConnection(BillingClientStateListener listener) {
        // Setup always reports OK and onBillingServiceDisconnected is never called, unlike a real
        // connection, which can fail or drop.
        int started = epoch;
        post(() -> {
            if (epoch != started) {
                return;
            }
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        epoch++;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    // ---- queries ----

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Neither this query nor the other two checks isReady. The real client answers
        // SERVICE_DISCONNECTED when it is not connected.
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                String json = CATALOGUE.get(sku);
                if (json != null) {
                    SkuDetails details = parse(() -> new SkuDetails(json));
                    if (details.type().equals(params.type)) {
                        found.add(details);
                    }
                }
            }
        }
        if (listener != null) {
            post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
        }
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Entry e : OWNED) {
                if (e.type.equals(skuType)) {
                    found.add(parse(() -> new Purchase(e.json, e.signature)));
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Entry e : HISTORY) {
                if (e.type.equals(skuType)) {
                    found.add(parse(() -> new PurchaseHistoryRecord(e.json, e.signature)));
                }
            }
        }
        post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    // ---- purchase flow ----

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and OK is returned at once. Whether the purchase succeeds
        // depends only on payNextPurchase, never on anything the user does.
        Purchase bought = buy(activity.getPackageName(), params, developerPayload);
        if (bought == null) {
            post(() -> purchasesListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        } else {
            List<Purchase> list = new ArrayList<>();
            list.add(bought);
            post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Takes the one-shot payNextPurchase; without it returns null (unpaid). */
    private static synchronized Purchase buy(String packageName, BillingFlowParams params, String payload) {
        if (!payNext) {
            return null;
        }
        payNext = false;
        SkuDetails details = params.skuDetails;
        String token = UUID.randomUUID().toString();
        String json = json("orderId", "GPA." + (++orderCounter), "packageName", packageName,
                "productId", details.getSku(), "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                "purchaseToken", token, "obfuscatedAccountId", params.obfuscatedAccountId, "acknowledged", false,
                "developerPayload", payload);
        Entry e = new Entry(details.type(), token, json);
        OWNED.add(e);
        HISTORY.add(e);
        return parse(() -> new Purchase(e.json, e.signature));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        boolean removed;
        synchronized (BillingClient.class) {
            removed = OWNED.removeIf(e -> e.token.equals(token));
        }
        BillingResult result = removed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase with token " + token);
        post(() -> listener.onConsumeResponse(result, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String token = params.purchaseToken;
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED,
                "No owned purchase with token " + token);
        synchronized (BillingClient.class) {
            for (Entry e : OWNED) {
                if (e.token.equals(token)) {
                    e.json = parse(() -> new JSONObject(e.json).put("acknowledged", true).toString());
                    e.signature = sign(e.json);
                    result = new BillingResult(BillingResponseCode.OK, "");
                }
            }
        }
        BillingResult answer = result;
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    // ---- helpers ----

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private interface JsonWork<T> {
        T run() throws JSONException;
    }

    /** Runs JSON work on data this store built itself, where a JSONException would be a bug. */
    private static <T> T parse(JsonWork<T> work) {
        try {
            return work.run();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(Object... keysAndValues) {
        return parse(() -> {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o.toString();
        });
    }

    /**
     * The signature is a SHA-256 hex digest of the JSON, not an RSA signature made by the Play
     * Store, so a check against the app's licence public key will not pass.
     */
    private static String sign(String json) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
