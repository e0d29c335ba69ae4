/*
 * Static front end over two GoogleBillingManager instances, one for in-app items and one for
 * subscriptions, both created by Init from the same activity. Each public operation first calls
 * Connect on a manager and acts only once billing setup reports OK. Purchase results from both
 * managers, and connection failures during a purchase, all funnel into the single stored
 * OnPurchaseFinishedListener. Callers register listeners through the static setters, which are
 * read later when callbacks fire. Init must run before any purchase, consume, query or budan call,
 * because the managers are null until then.
 */
package com.pelvovex.gamecenter.googleplay.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelvovex.gamecenter.googleplay.GoogleBillingManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleBillingUtils {
    private static String TAG = "GoogleBillingUtils";

    /**
     * Shared by both managers' callbacks and by purchase(). It is read with no null check, so it
     * must be set before any purchase result or connection failure arrives.
     */
    private static OnPurchaseFinishedListener mOnPurchaseFinishedListener;
    private static OnConsumeResponseListener mOnConsumeResponseListener;
    private static SkuDetailsResponseListener mSkuDetailsResponseListener;
    private static OnBuDanListener mBuDanListener;
    private static Activity mContext;

    /**
     * In-app manager. It is also the one used by consume, queryInventory, budan and
     * budanOwnedPurchases.
     */
    private static GoogleBillingManager googlePay;
    /**
     * Used only by purchaseSubs.
     */
    private static GoogleBillingManager googleSubsPay;

    /**
     * 初始化
     * 
     * @param context
     */
    public static void Init(Activity context, final OnBillingInitListener listener) {
        Log.d(TAG, "Starting setup.");
        mContext = context;
        // Each manager is built with its own SkuType. No connection is opened here; each operation
        // opens one on demand through its own Connect call.
        googlePay = initGooglePay(context, BillingClient.SkuType.INAPP);
        googleSubsPay = initGooglePay(context, BillingClient.SkuType.SUBS);

        // Success is reported at once with an empty message, whether or not billing is available.
        // Connection problems surface later through the individual operations.
        if (listener != null) {
            listener.onInited(true, "");
        }
    }

    /**
     * Wraps the manager's finish events. Both failure and cancel become onPurchaseFail, so the
     * listener cannot tell a cancelled purchase from a failed one. The setup-finished event is
     * ignored.
     */
    private static GoogleBillingManager initGooglePay(Context context, @BillingClient.SkuType String itemType) {
        return new GoogleBillingManager((Activity) context, itemType,
                new GoogleBillingManager.OnGooglePurchaseFinishListener() {
                    @Override
                    public void onBillingPurchaseFailed() {
                        mOnPurchaseFinishedListener.onPurchaseFail();
                    }

                    @Override
                    public void onBillingPurchaseCanel() {
                        mOnPurchaseFinishedListener.onPurchaseFail();
                    }

                    @Override
                    public void onGooglePurchaseFinish(Purchase purchase) {
                        mOnPurchaseFinishedListener.onPurchaseSuccess(purchase);
                    }

                    @Override
                    public void onBillingClientSetupFinished() {

                    }
                });
    }

    /**
     * inApp 充值
     * 
     * @param activity
     * @param skuGas
     * @param extraData
     */
    public static void purchaseInApp(Activity activity, @NonNull final String skuGas,
            @Nullable final String extraData) {
        Log.d(TAG, "purchaseInApp");
        purchase(googlePay, skuGas, extraData);
    }

    /**
     * Shared purchase path for both item types. The pay request is issued only after setup returns
     * OK. Any other response code, or a service disconnect, is reported as onPurchaseFail.
     */
    private static void purchase(final GoogleBillingManager manager, final String skuGas, final String extraData) {
        manager.Connect(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    manager.pay(skuGas, extraData);
                } else {
                    mOnPurchaseFinishedListener.onPurchaseFail();
                    Log.i(TAG, "Init failed,The BillingClient is not ready," + "code=" + response + "\nMsg="
                            + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mOnPurchaseFinishedListener.onPurchaseFail();
            }
        });
    }

    /**
     * Subscription 充值
     * 
     * @param activity
     * @param skuGas
     * @param oldSku
     * @param currencySymbol
     */
    public static void purchaseSubs(Activity activity, @NonNull String skuGas, @Nullable List<String> oldSku,
            @Nullable String currencySymbol) {
        Log.d(TAG, "purchaseSubs");
        // Routes through the subscription manager and passes currencySymbol in the extra-data
        // position of pay.
        purchase(googleSubsPay, skuGas, currencySymbol);
    }

    /**
     * 消耗订单
     * 
     * @param originalJson
     * @param Signature
     */
    public static void consume(Activity activity, final String originalJson, final String Signature) {
        Log.d(TAG, "历史订单:" + originalJson);
        // Consumption always goes through the in-app manager. A non-OK setup is only logged and a
        // disconnect is ignored, so no listener is notified from this method.
        googlePay.Connect(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                final int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    googlePay.consumePuchase(originalJson, Signature);
                } else {
                    Log.i(TAG,
                            "Init failed,The BillingClient is not ready," + "code=" + response + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * 查询询价,建议init后调用
     * 
     * @param querySkuDetails
     * @param moreItemSkus
     * @param moreSubsSkus
     */
    public static void queryInventory(final boolean querySkuDetails,
            final List<String> moreItemSkus,
            final List<String> moreSubsSkus) {
        Log.d(TAG, "queryInventory:");
        googlePay.Connect(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                final int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    // Results go to mSkuDetailsResponseListener, which must be stored with
                    // setOnQueryInventoryListener beforehand. The three arguments are forwarded
                    // unchanged.
                    googlePay.queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus,
                            mSkuDetailsResponseListener);
                } else {
                    Log.i(TAG,
                            "Init failed,The BillingClient is not ready," + "code=" + response + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "queryInventory: Failed");
            }
        });
    }

    public static void budan() {
        // Uses the same connect-then-act pattern on the in-app manager. A non-OK setup is only
        // logged.
        googlePay.Connect(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    // Hands the stored OnBuDanListener to the manager, which reports through it.
                    googlePay.budan(mBuDanListener);
                } else {
                    Log.i(TAG,
                            "Init failed,The BillingClient is not ready," + "code=" + response + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public static void budanOwnedPurchases() {
        googlePay.Connect(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    // Sorts the owned in-app purchases returned by the manager into two groups:
                    // ones to consume now and ones to hand to the OnBuDanListener.
                    googlePay.budanOwnedPurchases(new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                @NonNull List<Purchase> list) {
                            try {
                                Log.d(TAG, "---budanOwnedPurchases list:" + list.isEmpty());
                                JSONArray purchaseList = new JSONArray();// 成功购买但是没有交付的订单
                                // Example: with three purchases of which one is acknowledged, that
                                // one is consumed and the other two yield
                                // {"count":2,"purchase_list":[{"purchase":...},{"purchase":...}]}.
                                // Each purchase value is the string built by toUnityString.
                                for (Purchase purchase : list) {
                                    Log.d(TAG, "---budanOwnedPurchases 消费状态" + purchase.isAcknowledged());
                                    // Acknowledged purchases are consumed right away through the
                                    // in-app manager. Unacknowledged ones are collected for the
                                    // listener instead.
                                    if (purchase.isAcknowledged()) {
                                        googlePay.consumePuchase(purchase.getOriginalJson(),
                                                purchase.getSignature());
                                        Log.d(TAG, "---消费掉订单" + purchase.getOriginalJson());
                                    } else {
                                        JSONObject purchaseObj = new JSONObject();
                                        purchaseObj.put("purchase", toUnityString(purchase));
                                        Log.d(TAG, "---需要补单" + purchase.getOriginalJson());
                                        purchaseList.put(purchaseObj);
                                    }
                                }

                                // The listener is skipped when nothing is pending, so an empty or
                                // fully acknowledged list produces no callback.
                                if (purchaseList.length() != 0) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("count", purchaseList.length());
                                    jsonObject.put("purchase_list", purchaseList);
                                    mBuDanListener.onBuDanInfo(jsonObject.toString());
                                }
                            } catch (Exception e) {
                                // Any exception, including a JSONException from put, ends the
                                // callback silently. Consumptions already issued stay issued, and
                                // the listener is not called.
                                return;
                            }
                        }
                    });
                } else {
                    Log.i(TAG,
                            "Init failed,The BillingClient is not ready," + "code=" + response + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Builds a JSON object holding itemType fixed to the in-app SkuType, the purchase's original
     * JSON string, and its signature. It returns an empty string for a null purchase and null if
     * building the JSON throws.
     */
    public static String toUnityString(Purchase purchase) {
        String res = "";
        if (purchase != null) {
            res = null;
            try {
                JSONObject purchaseObj = new JSONObject();
                purchaseObj.put("itemType", BillingClient.SkuType.INAPP);
                purchaseObj.put("purchaseInfo", purchase.getOriginalJson());
                purchaseObj.put("signature", purchase.getSignature());
                res = purchaseObj.toString();
            } catch (JSONException e) {
            }
        }
        return res;
    }

    private static void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    private static void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /** 充值回调接口 */
    public static interface OnPurchaseFinishedListener {
        /** 充值成功 */
        void onPurchaseSuccess(@Nullable Purchase purchase);

        /** 充值失败 */
        void onPurchaseFail();
    }

    /**
     * Sets the listener
     *
     * @param listener
     */
    public static void setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        mOnPurchaseFinishedListener = listener;
    }

    /** 消耗回调接口 */
    public static interface OnConsumeResponseListener {
        void onConsumeSuccess(Purchase purchase);
        void onConsumeFail(Purchase purchase);
    }

    /**
     * Sets the listener
     *
     * @param listener
     */
    public static void setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        mOnConsumeResponseListener = listener;
    }

    public static OnConsumeResponseListener getOnConsumeResponseListener() {
        // Returns whatever setOnConsumeResponseListener stored, or null if nothing was set.
        return mOnConsumeResponseListener;
    }

    /**
     * Sets the listener
     *
     * @param listener
     */
    public static void setOnQueryInventoryListener(SkuDetailsResponseListener listener) {
        // Stores the listener that queryInventory passes to the manager.
        mSkuDetailsResponseListener = listener;
    }

    /** 历史订单回调接口 */
    public static interface OnBuDanListener {
        void onBuDanInfo(@Nullable String info);
    }

    /**
     * Sets the listener
     *
     * @param listener
     */
    public static void setPurchaseHistoryResponseListener(OnBuDanListener listener) {
        // Stores the OnBuDanListener read by budan and budanOwnedPurchases.
        mBuDanListener = listener;
    }

    /** 初始化回调 */
    public static interface OnBillingInitListener {
        /**
         * Called synchronously from Init, which always passes true and an empty string.
         */
        void onInited(boolean isSuccess, String msg);
    }


}
