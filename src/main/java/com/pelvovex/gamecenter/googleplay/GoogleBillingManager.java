/*
 * Wraps a Google Play Billing client for one product type fixed at construction: it builds the
 * client with itself as the purchase-update listener, looks up product details, launches purchase
 * flows, consumes purchases and reads owned and past purchases. Each operation is asynchronous,
 * and results come back through the caller's listeners or the interfaces declared here. Finished
 * purchase flows arrive in onPurchasesUpdated and go on to the OnGooglePurchaseFinishListener. The
 * client field is shared state: the constructor builds it, Connect replaces and connects it, and
 * destroy clears it, so Connect comes before other calls and nothing should follow destroy.
 */
package com.pelvovex.gamecenter.googleplay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelvovex.gamecenter.googleplay.billing.GoogleBillingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleBillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleBillingManager";
    /**
     * Built in the constructor, rebuilt by Connect and set to null by destroy; the null checks in
     * the query methods test this field.
     */
    private BillingClient mBillingClient; // 收银
    private final Activity mActivity;
    /**
     * Product type used by queryInventory, budanOwnedPurchases, budan and pay;
     * queryPurchaseHistoryAsync and querySkuDetailsAsync take their type as an argument instead.
     */
    private final String SkuType;//需要购买的产品类型。
    /**
     * Public, so it can be replaced after construction; onPurchasesUpdated reads it on every
     * update.
     */
    public OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener;// 购买监听回调


    /**
     * Builds the client with this object as its purchase listener and pending purchases enabled,
     * but does not connect it; Connect later replaces it with a fresh client and starts the
     * connection.
     */
    public GoogleBillingManager(Activity activity, final String skuType, OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener) {
        /**
         * 两种产品类型：一次性产品和订阅。
         */
        this.mActivity = activity;
        SkuType = skuType;
        this.mOnGooglePurchaseFinishListener = mOnGooglePurchaseFinishListener;
        //创建收银器
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

    }

    /**
     * 查询支持的产品的详细信息（一次性产品或订阅）
     *
     * @param skuList
     * @param skuType
     * @param listener
     */
    public void queryInventory(final boolean isConnected, List<String> skuList,
                               List<String> skuType, final SkuDetailsResponseListener listener) {
        // The field is null only after destroy ran on a ready client; this then fails at once with
        // IllegalArgumentException rather than a NullPointerException further down.
        if (mBillingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error " +
                    ". Please call init(); first!");
        }
        List<String> ProductIdList = new ArrayList<>();
        for (String s : skuList) {
            ProductIdList.add(s);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The product type comes from the SkuType field set in the constructor, so results are
        // limited to that type.
        params.setSkusList(ProductIdList).setType(SkuType);
        // Only a synchronous exception from starting the query is caught and logged; results and
        // errors otherwise reach the caller's listener.
        try {
            mBillingClient.querySkuDetailsAsync(params.build(), listener);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 购买监听回调
     *
     * @param billingResult
     * @param purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            // Purchases are handled only when the code is OK and the list is non-null; an OK code
            // with a null list falls to the last branch and reports failure.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d(TAG, "用户购买成功");
                // Each purchase in the update is checked on its own, so one update can report
                // several finished purchases.
                for (Purchase purchase : purchases) {

                    // Only PURCHASED entries reach onGooglePurchaseFinish; PENDING entries are
                    // just logged and get no callback here.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        mOnGooglePurchaseFinishListener.onGooglePurchaseFinish(purchase);
                        Log.d(TAG, "=" + purchase.getOriginalJson() + "=" + billingResult.getResponseCode() + "=" + purchase.getAccountIdentifiers().getObfuscatedAccountId() + "=" + purchase.getSignature() + "=" + purchase);
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Log.i(TAG, "Purchase pending,need to check");
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "用户取消");
                // Handle an error caused by a user cancelling the purchase flow.
                mOnGooglePurchaseFinishListener.onBillingPurchaseCanel();
            } else {
                mOnGooglePurchaseFinishListener.onBillingPurchaseFailed();
                // Handle any other error codes.
            }
        } catch (Exception e) {
            mOnGooglePurchaseFinishListener.onBillingPurchaseFailed();
        }

    }

    /**
     * Builds a new client with the same settings as the constructor, replacing the current one,
     * then starts its connection; the given listener learns when setup finishes or the service
     * disconnects.
     */
    public void Connect(BillingClientStateListener billingClientStateListener) {
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(billingClientStateListener);
    }

    /**
     * 处理补单
     *
     * @param
     */
    public void budanOwnedPurchases(PurchasesResponseListener purchasesResponseListener) {
        // Asks the library for purchases currently owned of type SkuType; the caller's listener
        // gets the result. The client must be non-null, so call this after Connect and before
        // destroy.
        mBillingClient.queryPurchasesAsync(SkuType, purchasesResponseListener);

    }

    /**
     * Reads purchase history for SkuType and reports, as one JSON string, only the records whose
     * rebuilt Purchase is not acknowledged.
     */
    public void budan(final GoogleBillingUtils.OnBuDanListener BuDanListener) {


        PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A non-OK result or a null list ends here without calling BuDanListener.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                if (list == null)
                    return;
                // Any exception, such as a JSON error while rebuilding a record, drops the whole
                // batch without calling BuDanListener.
                try {
                    JSONArray purArray = new JSONArray();
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list) {//集合方式一次性全取了
                        // Each history record is rebuilt into a Purchase from its JSON and
                        // signature, so that isAcknowledged and GoogleBillingUtils.toUnityString
                        // can be used on it.
                        Purchase pur = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());

                        Log.d(TAG, "---历史订单:" + purchaseHistoryRecord.getOriginalJson());
                        Log.d(TAG, "---消费状态" + pur.isAcknowledged());

                        if (!pur.isAcknowledged()) {
                            JSONObject purObj = new JSONObject();
                            purObj.put("purchase", GoogleBillingUtils.toUnityString(pur));
                            purArray.put(purObj);
                        }
                    }
                    // count holds the size of the whole history, not of purchase_list: with 3
                    // records of which 1 is unacknowledged, the string has count 3 and a
                    // purchase_list of one object whose purchase key holds the toUnityString text.
                    if (purArray.length() != 0) {
                        JSONObject purListObj = new JSONObject();
                        purListObj.put("count", list.size());
                        purListObj.put("purchase_list", purArray);
                        BuDanListener.onBuDanInfo(purListObj.toString());
                    } else {
                        // Reached when every record is acknowledged or the history is empty; no
                        // callback is made.
                        Log.d(TAG, "---没有订单需要补！");

                    }


                } catch (Exception e) {

                }

            }
        };
        mBillingClient.queryPurchaseHistoryAsync(SkuType, purchaseHistoryResponseListener);

    }

    /*
    参数1：输入GooglePurchase的json
    参数2.签名
     */
    public void consumePuchase(String original, String signature) {
        // Rebuilds a Purchase from the JSON and signature, such as those handed to
        // onRecoverFinished, and consumes it; a parse error in the Purchase constructor is printed
        // and nothing is consumed.
        try {
            Purchase purchase = new Purchase(original, signature);
            consumePuchase(purchase);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 消耗单次购买（一次性产品）。
     *
     * @param
     */
    private void consumePuchase(final Purchase purchase) {
        // Consumption is keyed only by the purchase token; the outcome goes to the listener from
        // GoogleBillingUtils.getOnConsumeResponseListener(), which gets the same Purchase object
        // back on success or failure.
        ConsumeParams.Builder params = ConsumeParams.newBuilder();
        params.setPurchaseToken(purchase.getPurchaseToken());
        Log.d(TAG, "消费状态" + purchase.isAcknowledged());

        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                Log.i(TAG, "purchaseToken=" + purchaseToken);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                    GoogleBillingUtils.getOnConsumeResponseListener().onConsumeSuccess(purchase);
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                    GoogleBillingUtils.getOnConsumeResponseListener().onConsumeFail(purchase);
                }
            }
        };
        mBillingClient.consumeAsync(params.build(), consumeListener);
    }

    /**
     * 确认非消耗品（一次性产品）。
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledges by purchase token; the result is only logged and no listener is told.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    String msg = "Acknowledge purchase failed,"
                            + "code=" + billingResult.getResponseCode() + "," +
                            "\nerrorMsg=" + billingResult.getDebugMessage();
                    Log.i(TAG, msg);
                }
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                acknowledgePurchaseResponseListener);
    }
    /**
     * Looks up details for productId under SkuType, then opens the Play purchase screen with
     * order_id set as the account identifier, so the id can be read back from a completed
     * purchase's account identifiers, as the log in onPurchasesUpdated does.
     */
    public void pay(String productId,final String order_id) {
        Log.d(TAG, "支付开始");
        List<String> ProductIdList = new ArrayList<>();
        ProductIdList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(ProductIdList).setType(SkuType);
        try {
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener(){
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    Log.d(TAG, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                    // The size is logged as 0 when the list is null, so this line works even on an
                    // error result.
                    final String msg = "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode() + "," +
                            "skuDetailsList.size=" + (list == null ? 0 : list.size());
                    Log.i(TAG, msg);

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A flow is launched for each returned entry; an empty list only logs.
                        if (list.size() > 0) {
                            for (SkuDetails skuDetails : list) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                String json = skuDetails.getOriginalJson();
                                HookUtil.doSetPayloadToBillingClient(mBillingClient, order_id);
                                Log.i(TAG, "Sku=" + sku
                                        + ",price=" + price + ",json=" + json);
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .setObfuscatedAccountId(order_id)//订单号
                                        .build();

                                Log.i(TAG, "order_id=" + order_id);
                                Log.i(TAG, "flowParams=" + flowParams.toString());

                                // This code only tells whether the purchase screen was started;
                                // the purchase result itself arrives later in onPurchasesUpdated.
                                int launchFlag = mBillingClient.launchBillingFlow(mActivity,
                                        flowParams).getResponseCode();
                                if (launchFlag == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "成功启动google支付");
                                } else {
                                    Log.i(TAG, "LaunchBillingFlow Fail,code=" + launchFlag);

                                }
                            }
                        } else {
                            Log.i(TAG, "skuDetailsList is empty.");
                        }
                    } else {
                        Log.i(TAG, "Get SkuDetails Failed,"
                                + "Msg=" + billingResult.getDebugMessage());

                    }
                }
            });
        } catch (Exception e) {
            // Only an exception thrown while starting the query is caught; failures inside the
            // callback are only logged.
            Log.d(TAG, e.toString());
        }

    }

    /*
    该方法创建一个 querying PurchaseHistory 的请求，并返回最新插入 Google Play 的购买记录。
     */
    public void queryPurchaseHistoryAsync(String skuType,final OnGooglePayOrderRecoverListener listener) {
        if (mBillingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error " +
                    ". Please call init(); first!");
        }
        // Unlike budan, every history record is passed on, acknowledged or not, and the product
        // type is the skuType argument rather than SkuType.
        PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A non-OK result or a null list gives no callback.
                if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && list!= null) {
                    for (PurchaseHistoryRecord purchase : list) {
                        // Each record has its own try, so an exception from one onRecoverFinished
                        // call skips only that record and the rest are still delivered.
                        try {
                            listener.onRecoverFinished(purchase.getOriginalJson(), purchase.getSignature());
                            Log.d(TAG, "历史订单:" + purchase.getOriginalJson() + "developPayload:" + purchase.getDeveloperPayload() + "\n");
                        } catch (Exception e) {
                            e.printStackTrace();

                        }



                    }
                }
            }
        };
        mBillingClient.queryPurchaseHistoryAsync(skuType,purchaseHistoryResponseListener);
    }

    /**
     * Receives one call per history record, with the JSON and signature that
     * consumePuchase(String, String) accepts.
     */
    public interface OnGooglePayOrderRecoverListener {
        void onRecoverFinished(String originalJson,String signature);
    }

    /**
     * Maps each product into a HashMap keyed price, product_id, symbol and title; symbol holds the
     * currency code, so a product priced "$0.99" in US dollars gives price "$0.99" and symbol
     * "USD".
     */
    public void querySkuDetailsAsync(String skuType, ArrayList productId, final onGoogleProductsListener listener) {
        if (mBillingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error " +
                    ". Please call init(); first!");
        }
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(productId)
                .build();
        mBillingClient.querySkuDetailsAsync(skuDetailsParams,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        //每条SkuDetails包含的购买项目元素详细信息。
                        ArrayList arrayList = new ArrayList();
                        // onProductList is called on OK even when no details came back, then with
                        // an empty list; on any other code it is not called.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList.size() > 0) {
                                for (SkuDetails skuDetails : skuDetailsList) {


                                    HashMap hashMap = new HashMap();
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    String json = skuDetails.getOriginalJson();
                                    Log.i(TAG, "Sku=" + sku
                                            + ",price=" + price
                                            + ",json=" + json);
                                    hashMap.put("price", skuDetails.getPrice());
                                    hashMap.put("product_id", skuDetails.getSku());

                                    hashMap.put("symbol", skuDetails.getPriceCurrencyCode());
                                    hashMap.put("title", skuDetails.getTitle());
                                    arrayList.add(hashMap);

                                }
                            }
                            else {
                                Log.i(TAG, "skuDetailsList is empty.");
                            }
                            listener.onProductList(arrayList);
                        } else {
                            String msg = "Get SkuDetails Failed,"
                                    + "Msg=" + billingResult.getDebugMessage();
                            Log.i(TAG, msg);
                        }
                    }
                });
    }

    /**
     * onGooglePurchaseFinish, onBillingPurchaseCanel and onBillingPurchaseFailed are invoked from
     * onPurchasesUpdated.
     */
    public interface OnGooglePurchaseFinishListener {
        public void onBillingClientSetupFinished();//谷歌支付设置完毕

        public void onGooglePurchaseFinish(Purchase purchase);// 谷歌支付完成，谷歌侧

        public void onBillingPurchaseFailed();//谷歌支付失败
        public void onBillingPurchaseCanel();//用户取消支付

    }

    /**
     * Receives the list of HashMaps built by querySkuDetailsAsync.
     */
    public interface onGoogleProductsListener {
        public void onProductList(ArrayList list);//商品列表回调
    }

    /**
     * 主动销毁使用过的资源，如收银
     */
    public void destroy() {
        // The connection is ended and the field cleared only when the client is ready; a client
        // that never connected is kept, so later calls still find it non-null.
        if (null != mBillingClient) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;

            }
        }
    }
}
