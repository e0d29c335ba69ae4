// Stand-in for HUAWEI IAP's Iap (no Huawei payment here): every client shares one in-memory store.
// Purchases answer UNPAID unless a test says otherwise. Task results arrive on the main looper.
// - isEnvReady() always succeeds.
// - obtainProductInfo: return code 0 with the requested ids found in the catalogue (catalogue
//   products are consumables, so only price type 0 finds them); unknown ids are named in errMsg.
// - createPurchaseIntent succeeds; its Status resolution starts for result an Intent with action
//   "com.huawei.hms.iap.PAY" and extra "productId". The request is kept as the pending purchase.
// - parsePurchaseResultInfoFromIntent ends the pending purchase: return code 60000 (cancelled,
//   nothing paid) unless payNextPurchase() was called, in which case an owned purchase is recorded
//   (JSON: productId, purchaseToken (UUID), purchaseState 0, developerPayload, orderId) and code 0
//   comes back with that JSON and its signature (hex SHA-256 of the JSON).
// - obtainOwnedPurchases lists the owned purchases of the requested price type (JSONs + signatures).
// - consumeOwnedPurchase removes one by purchaseToken; an unknown token fails with
//   IapApiException status 60051 (product not owned).
// Test hooks (public static):
// - addProduct(productId, microsPrice, currency): puts a product in the catalogue; the price text
//   is "<currency> <amount>", e.g. addProduct("gem", 1990000, "USD") gives "USD 1.99".
// - payNextPurchase(): one shot; the next payment screen result is treated as paid.
// - reset(): empties catalogue, owned purchases, pending purchase and the pay flag.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.StubTask;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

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

public final class Iap {
    private static final String PAY_ACTION = "com.huawei.hms.iap.PAY";
    private static final int CONSUMABLE = 0;
    private static final int ORDER_STATE_SUCCESS = 0;
    private static final int ORDER_STATE_CANCEL = 60000;
    private static final int ORDER_PRODUCT_NOT_OWNED = 60051;

    private record Owned(String json, String signature, int priceType) {
    }

    private record Pending(String productId, int priceType, String developerPayload) {
    }

    private static final Map<String, ProductInfo> catalogue = new LinkedHashMap<>();
    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    private static Pending pending;
    private static boolean payNext;
    private static long orderSeq;

    private Iap() {
    }

    /**
     * The activity is ignored here.
     */
    public static IapClient getIapClient(Activity activity) {
        return new Client();
    }

    public static synchronized void addProduct(String productId, long microsPrice, String currency) {
        catalogue.put(productId, new ProductInfo(productId, microsPrice, priceText(microsPrice, currency)));
    }

    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        pending = null;
        payNext = false;
        orderSeq = 0;
    }

    private static String priceText(long micros, String currency) {
        int digits = 2;
        try {
            int d = Currency.getInstance(currency).getDefaultFractionDigits();
            if (d >= 0) {
                digits = d;
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // unknown currency code: keep two decimals
        }
        BigDecimal amount = BigDecimal.valueOf(micros, 6).setScale(digits, RoundingMode.HALF_UP);
        return currency + " " + amount.toPlainString();
    }

    private static String sha256Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Client implements IapClient {
        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            // The real call fails with an IapApiException when the user is not signed in or the
            // region is not supported.
            return StubTask.succeedLater(new IsEnvReadyResult());
        }

        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
            List<ProductInfo> found = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            synchronized (Iap.class) {
                if (req.getProductIds() != null) {
                    for (String id : req.getProductIds()) {
                        ProductInfo info = req.getPriceType() == CONSUMABLE ? catalogue.get(id) : null;
                        if (info != null) {
                            found.add(info);
                        } else {
                            missing.add(id);
                        }
                    }
                }
            }
            String msg = missing.isEmpty() ? "" : "products not found: " + String.join(",", missing);
            return StubTask.succeedLater(new ProductInfoResult(ORDER_STATE_SUCCESS, msg, found));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            synchronized (Iap.class) {
                pending = new Pending(req.getProductId(), req.getPriceType(), req.getDeveloperPayload());
            }
            Intent payScreen = new Intent(PAY_ACTION).putExtra("productId", req.getProductId());
            return StubTask.succeedLater(new PurchaseIntentResult(new Status(ORDER_STATE_SUCCESS, payScreen)));
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            synchronized (Iap.class) {
                Pending p = pending;
                pending = null;
                if (p == null || !payNext) {
                    return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
                }
                payNext = false;
                String json;
                String token = UUID.randomUUID().toString();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("productId", p.productId());
                    obj.put("purchaseToken", token);
                    obj.put("purchaseState", 0);
                    obj.put("developerPayload", p.developerPayload() == null ? "" : p.developerPayload());
                    obj.put("orderId", "order-" + (++orderSeq));
                    json = obj.toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // A plain SHA-256 digest, not the RSA signature the real service makes, so
                // checking it with the app's IAP public key fails.
                String signature = sha256Hex(json);
                owned.put(token, new Owned(json, signature, p.priceType()));
                return new PurchaseResultInfo(ORDER_STATE_SUCCESS, json, signature);
            }
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            synchronized (Iap.class) {
                for (Owned o : owned.values()) {
                    if (o.priceType() == req.getPriceType()) {
                        data.add(o.json());
                        signatures.add(o.signature());
                    }
                }
            }
            return StubTask.succeedLater(new OwnedPurchasesResult(data, signatures));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            boolean removed;
            synchronized (Iap.class) {
                removed = req.getPurchaseToken() != null && owned.remove(req.getPurchaseToken()) != null;
            }
            if (!removed) {
                return StubTask.failLater(new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED)));
            }
            return StubTask.succeedLater(new ConsumeOwnedPurchaseResult());
        }
    }
}
