/*
 * Wraps the Play Billing client for one-time products and subscriptions. It connects, queries
 * product details, launches purchase flows, reports completed purchases to the SDK server through
 * MKGooglePayOrderVerifyMethod, and then consumes or acknowledges them. One BillingClient, built
 * with this object as its purchase listener, serves every method, and the connect methods set the
 * activity, SkuType and listener that pay and the callbacks read later. A caller first calls a
 * connect method, waits for onBillingClientSetupFinished, then calls pay or querySkuDetailsAsync,
 * and purchase results arrive in onPurchasesUpdated. Server outcomes reach the game through
 * MKOverseasSDK's pay-done listener, with 1 for success and 3 for failure.
 */
package com.mk.overseas.sdk;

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
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "GoogleBillingManager";

    private Boolean isFirst=false;

    /**
     * Set to true only by a setup callback that returns OK, and to false on disconnect. pay and
     * querySkuDetailsAsync start a new connection when it is false, but they do not wait for that
     * connection before querying.
     */
    private boolean mIsServiceConnected = false;

    /**
     * Built in the constructor with pending purchases enabled. destroy sets it to null only when
     * the client was ready; the connect methods rebuild it in that case.
     */
    private BillingClient mBillingClient;

    /**
     * Used to read and write shared preferences, to launch the billing flow and to show the error
     * toast. Each connect call replaces it.
     */
    private Activity mActivity;

    /**
     * Receives setup, cancel and failure notifications. When it is null, those events are only
     * logged.
     */
    public OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener;

    /**
     * Product type passed to the Play queries, compared against BillingClient.SkuType.INAPP and
     * SUBS. Each connect method sets it. mkGooglePayCheck reads this field, while the other
     * settlement paths read the "SkuType" shared preference instead.
     */
    public String SkuType;

    public interface onGoogleProductsListener {
        /**
         * Receives the list of HashMaps built in querySkuDetailsAsync, one map per product.
         */
        void onProductList(ArrayList list);
    }

    public interface OnGooglePayOrderRecoverListener {
        /**
         * Called once for each history record with its raw purchase JSON and signature.
         */
        void onRecoverFinished(String receipt_data, String receipt_signatur);
    }

    public interface OnGooglePurchaseFinishListener {
        void onGooglePurchaseFinish(int responseCode, String accountIdentifiers, String orderId, String receipt_data, String receipt_signatur, long purchaseTime);
        void onBillingClientSetupFinished();
        void onBillingPurchaseFailed();
        void onBillingPurchaseCanel();
    }

    /**
     * Only builds the client; no connection is started here, so a connect method must follow
     * before any query.
     */
    public GoogleBillingManager(Activity activity) {
        mActivity = activity;
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
    }

    /**
     * Keeps the caller's activity, type and listener, then connects. The listener hears
     * onBillingClientSetupFinished once setup returns OK, and after that pay can run.
     */
    public void connectForPurchase(Activity activity, String skuType, OnGooglePurchaseFinishListener onGooglePurchaseFinishListener) {
        mActivity = activity;
        this.SkuType = skuType;
        this.mOnGooglePurchaseFinishListener = onGooglePurchaseFinishListener;

        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        startServiceConnection();
    }

    /**
     * Follows the same steps as connectForPurchase, using the product-query connection, whose
     * setup handling is the same.
     */
    public void connectForProductQuery(Activity activity, String skuType, OnGooglePurchaseFinishListener onGooglePurchaseFinishListener,int isBudan) {
        mActivity = activity;
        this.SkuType = skuType;
        this.mOnGooglePurchaseFinishListener = onGooglePurchaseFinishListener;

        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        Log.d(TAG,"Connect==");
        startServiceConnectionForProductQuery();
    }

    /**
     * Connects and, once setup is OK, re-reports every purchase Play still holds open, instead of
     * notifying a listener.
     */
    public void connectAndReissuePurchases(Activity activity, String skuType) {
        mActivity = activity;
        this.SkuType = skuType;
        // The re-issue query has no caller waiting for setup; an earlier caller's listener must not
        // hear it again.
        this.mOnGooglePurchaseFinishListener = null;

        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        Log.d(TAG,"Connect==");
        startServiceConnectionAndReissuePurchases();
    }

    /**
     * 用户交易回调
     *
     * @param billingResult
     * @param purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK result with a non-null list is treated as a purchase. An OK result with a
        // null list falls through to the last branch and counts as a failure. mkGooglePay receives
        // code 0 here, so the server sees status "1".
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null) {
            Log.d(TAG, "用户购买成功");
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {//自动消耗掉
                        // Settlement waits for the server report: mkGooglePay consumes or
                        // acknowledges only in its success handler. If the report fails, the
                        // purchase stays unacknowledged so the query run by
                        // connectAndReissuePurchases can retry it.
                        mkGooglePay(billingResult.getResponseCode(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(),
                                purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(),purchase);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // Pending purchases are only logged; nothing goes to the server until their
                    // state is PURCHASED.
                    Log.i(TAG, "Purchase pending,need to check");
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.d(TAG, "用户取消");
            // The stored isBudan flag is reset to false on cancel, as it is on any other error
            // below.
            MKSharedPreferencesUtil.setParam(mActivity, "isBudan", false);
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseCanel();
            }

        } else {
            // Handle any other error codes.
            Log.d(TAG, "支付有误：" + billingResult.getResponseCode() + billingResult.getDebugMessage());

            // Reached for every code other than OK and USER_CANCELED, and also for OK with a null
            // purchase list.
            MKSharedPreferencesUtil.setParam(mActivity, "isBudan", false);
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseFailed();
            }

            Log.d(TAG, "支付错误");
        }
    }

    /**
     * Connection used by the purchase path. A setup failure is only logged, so the listener gets
     * no callback and the caller must not wait on it forever.
     */
    public void startServiceConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }

                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready," +
                            "code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; no reconnect happens here. The next pay or
                // querySkuDetailsAsync call reconnects when it sees false.
                mIsServiceConnected = false;
                /**
                 * Try to restart the connection on the next request to
                 * Google Play by calling the startConnection() method.
                 */
            }
        });


    }

    /**
     * Same handling as startServiceConnection: OK marks the client connected and notifies the
     * listener, and a failure is only logged.
     */
    public void startServiceConnectionForProductQuery() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }

                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready," +
                            "code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                /**
                 * Try to restart the connection on the next request to
                 * Google Play by calling the startConnection() method.
                 */
            }
        });


    }

    /**
     * On OK, the open-purchase query starts straight away. The listener is not called here;
     * queryAndConsumePurchase or the history query calls it when done.
     */
    public void startServiceConnectionAndReissuePurchases() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    queryAndConsumePurchase();//初始化之后直接查单
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready," +
                            "code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                /**
                 * Try to restart the connection on the next request to
                 * Google Play by calling the startConnection() method.
                 */
            }
        });


    }

    /**
     * Asks Play for the purchases of SkuType it still holds. Each unacknowledged PURCHASED one is
     * reported through mkGooglePay and then consumed or acknowledged at once, by the type stored
     * under "SkuType" (default "inapp"), without waiting for the server reply. mkGooglePay's
     * success handler then issues the same settle call again.
     */
    private void queryAndConsumePurchase() {
        mBillingClient.queryPurchasesAsync(SkuType,new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult,List<Purchase> purchaseList) {
                // The list is checked whatever the response code. A failed query that returns a
                // null or empty list therefore takes the history fallback, the same as having
                // nothing to re-report.
                if (purchaseList!=null&&purchaseList.size() > 0) {
                    for (Purchase purchase : purchaseList) {
                        // The try is per purchase, so an exception on one purchase is logged and
                        // the loop goes on to the next.
                        try {
                            Log.d(TAG,"初始化确认："+purchase.isAcknowledged());
                            if (purchase.isAcknowledged()==false && purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED) { //1
                                Log.d(TAG, "test4：" + purchase.getOrderId());
                                // The code passed is the query's result code, normally OK (0),
                                // which mkGooglePay maps to status "1".
                                mkGooglePay(billingResult.getResponseCode(), purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                                        purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(),purchase);
                                //消耗商品
                                String SkuType = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", "inapp");
                                if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                                    consumePuchase(purchase);
                                } else {
                                    acknowledgePurchase(purchase);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The listener is null when this runs through connectAndReissuePurchases,
                    // because that method clears it, so this call fires only for a listener set
                    // later.
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    //如果没有查到订阅，并且是安全模式，就要查询历史订单
                    if (MKOverseasSDK.getInstance().getGooglePayType().equals("0")){
                        queryAndConsumePurchaseHistory();
                    }
                }
            }
        });
    }

    /**
     * History records include purchases that were already consumed. Each record in PURCHASED state
     * is rebuilt as a Purchase, reported through mkGooglePayCheck, and consumed or acknowledged at
     * once by the stored "SkuType" preference.
     */
    private void queryAndConsumePurchaseHistory() {
        mBillingClient.queryPurchaseHistoryAsync(SkuType,new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> historyResultList) {
                Log.i(TAG, "queryAndConsumePurchase5");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && historyResultList != null) {
                    for (PurchaseHistoryRecord record : historyResultList) {
                        try {
                            Log.d(TAG,"历史订单:"+record.getOriginalJson());
                            // Parsing the record JSON can throw JSONException; the catch below
                            // keeps one bad record from stopping the loop.
                            Purchase purchase = new Purchase(record.getOriginalJson(),record.getSignature());
                            Log.d(TAG, "初始化确认：" + purchase.isAcknowledged());


                            if (purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED) { //1
                                mkGooglePayCheck(purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(),purchase);

                                String SkuType = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", "inapp");
                                if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                                    consumePuchase(purchase);
                                } else {
                                    acknowledgePurchase(purchase);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Runs whether the history query succeeded or failed, so a waiting listener still
                // hears that setup work finished.
                if (mOnGooglePurchaseFinishListener != null) {
                    mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                }

            }
        });
    }

    //向服务器上报历史订单，成功后消耗或确认
    public void mkGooglePayCheck(String receipt_data, String receipt_signatur, long pay_time, Purchase purchase) {
        MKGooglePayOrderVerifyMethod mkGooglePayOrderVerifyMethod = new MKGooglePayOrderVerifyMethod();
        mkGooglePayOrderVerifyMethod.receipt_data = receipt_data;
        mkGooglePayOrderVerifyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mActivity, "uuid", "");
        mkGooglePayOrderVerifyMethod.token = (String) MKSharedPreferencesUtil.getParam(mActivity, "token", "");
        mkGooglePayOrderVerifyMethod.pay_time = pay_time + "";
        mkGooglePayOrderVerifyMethod.status = "1";
        mkGooglePayOrderVerifyMethod.user_name = MKOverseasSDK.getInstance().getAccount();
        mkGooglePayOrderVerifyMethod.receipt_signature = receipt_signatur;
        mkGooglePayOrderVerifyMethod.server_id = MKOverseasSDK.getInstance().getServerID()+"";
        mkGooglePayOrderVerifyMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i(TAG, content);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Chooses consume or acknowledge from the SkuType field set by the last
                    // connect call, not from the stored preference. A type other than INAPP or
                    // SUBS leaves the purchase as it is.
                    if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                        consumePuchase(purchase);
                    } else if (SkuType.equals(BillingClient.SkuType.SUBS)) {
                        acknowledgePurchase(purchase);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3,MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }
        });
    }

    public void mkGooglePay(int responseCode, String order_id, String orderNumber, String receipt_data, String receipt_signatur, long time, Purchase purchase) {
        MKGooglePayOrderVerifyMethod mkGooglePayOrderVerifyMethod = new MKGooglePayOrderVerifyMethod();
        mkGooglePayOrderVerifyMethod.receipt_data = receipt_data;
        mkGooglePayOrderVerifyMethod.order_token = (String) MKSharedPreferencesUtil.getParam(mActivity, "order_token", "");
        mkGooglePayOrderVerifyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mActivity, "uuid", "");
        mkGooglePayOrderVerifyMethod.token = (String) MKSharedPreferencesUtil.getParam(mActivity, "token", "");
        mkGooglePayOrderVerifyMethod.order_id = order_id;
        mkGooglePayOrderVerifyMethod.pay_time = time + "";
        // Maps the Play response code to the server status: 0 (OK) sends "1", 1 (USER_CANCELED)
        // sends "0", and any other code is sent as it is, so 7 sends "7".
        if (responseCode == 0) {
            mkGooglePayOrderVerifyMethod.status = 1 + "";
        } else if (responseCode == 1) {
            mkGooglePayOrderVerifyMethod.status = 0 + "";
        } else {
            mkGooglePayOrderVerifyMethod.status = responseCode + "";
        }
        mkGooglePayOrderVerifyMethod.user_name = MKOverseasSDK.getInstance().getAccount();
        mkGooglePayOrderVerifyMethod.receipt_signature = receipt_signatur;
        mkGooglePayOrderVerifyMethod.server_id = MKOverseasSDK.getInstance().getServerID()+"";
        mkGooglePayOrderVerifyMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i(TAG, content);
                // Any stored type other than "inapp" is acknowledged, so "subs" and every
                // unexpected value take the acknowledge branch.
                String SkuType = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", "inapp");
                if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                    consumePuchase(purchase);
                } else {
                    acknowledgePurchase(purchase);
                }

                // A reply that is not JSON leaves json null, so no pay-done callback fires even
                // though the purchase has just been consumed or acknowledged.
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    Log.i(TAG,"=="+json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null && MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    // optInt returns 0 when "error" is absent or not a number, so a reply such as
                    // {"error":0} or {} reports 1 and {"error":5} reports 3.
                    if (json.optInt("error") != 0) {
                        MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3,MKOverseasSDK.getInstance().getGoogleOrderInfo());
                    } else {
                        MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(1,MKOverseasSDK.getInstance().getGoogleOrderInfo());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3,MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }
        });
    }


    /**
     * Consuming a one-time product also acknowledges it and lets the user buy it again. The result
     * is only logged, so a failed consume is not retried here.
     */
    private void consumePuchase(Purchase purchase) {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());

        Log.d(TAG, "消费状态" + purchase.isAcknowledged());
        mBillingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Acknowledges without consuming, which is used for subscriptions. The result is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + "," +
                            "\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        AcknowledgePurchaseParams params = builder
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.acknowledgePurchase(params, listener);
    }

    public void pay(String sku, final String order_id) {
        Log.d(TAG, "支付开始");

        // The connection started here runs asynchronously and the query below does not wait for
        // it. A query on a disconnected client ends in the failure branch, which only logs.
        if (!mIsServiceConnected) {
            startServiceConnection();
        }

        List<String> skuStringList = new ArrayList<>();
        skuStringList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // SkuType must already be set by one of the connect methods. If it is null, building the
        // params fails inside the try block and is only logged.
        params.setSkusList(skuStringList).setType(SkuType);

        try {
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            Log.d(TAG, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                if (skuDetailsList.size() > 0) {
                                    // A flow is launched for each returned detail; with the single
                                    // requested id, that is normally one flow.
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        Log.i(TAG, "Sku=" + skuDetails.getSku() + ",price=" + skuDetails.getPrice() + ",json=" + skuDetails.getOriginalJson());
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .setObfuscatedAccountId(order_id)
                                                .build();
                                        Log.i(TAG, "order_id=" + order_id);
                                        Log.i(TAG, "flowParams=" + flowParams.toString());
                                        isFirst = false;
                                        // Only the launch result is checked here, and a failed
                                        // launch is only logged. The purchase outcome arrives
                                        // later in onPurchasesUpdated.
                                        int responseCode = mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();
                                        if (responseCode == BillingClient.BillingResponseCode.OK){
                                            Log.i(TAG, "成功启动google支付");
                                        }else {
                                            Log.i(TAG, "LaunchBillingFlow Fail,code=" + responseCode);
                                        }
                                    }
                                } else {
                                    // An unknown product id yields an empty list; the user sees
                                    // the mk_pay_error string as a toast, and no listener is
                                    // called.
                                    Log.i(TAG, "skuDetailsList is empty.");
                                    MKOverseasSDK.getInstance().mkToast(mActivity, mActivity.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(mActivity.getApplication(), "mk_pay_error"))).show();
                                }
                            } else {
                                Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 历史订阅查询,但要注意订单状态
     *
     * @param sku_type
     * @param listener
     */
    public void queryPurchaseHistoryAsync(String sku_type, final OnGooglePayOrderRecoverListener listener) {
        if (mBillingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        mBillingClient.queryPurchaseHistoryAsync(sku_type, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> historyResultList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && historyResultList != null) {
                    for (PurchaseHistoryRecord record : historyResultList) {
                        // The catch also covers exceptions thrown by the listener, so one failing
                        // record does not stop the rest.
                        try {
                            Purchase purchase = new Purchase(record.getOriginalJson(),record.getSignature());
                            Log.d(TAG, "历史订单消耗状态:" + purchase.isAcknowledged() + "==" + purchase.getOrderId());
                            listener.onRecoverFinished(record.getOriginalJson(), record.getSignature());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询商品详情
     *
     * @param sku_type
     * @param skuIdList
     * @param listener
     */
    public void querySkuDetailsAsync(String sku_type, ArrayList skuIdList, final onGoogleProductsListener listener) {
        // Converts each product's details into a HashMap for the listener. The reconnect below has
        // the same no-wait behaviour as in pay.
        if (mBillingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        }

        if (!mIsServiceConnected) {
            startServiceConnection();
        }
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(sku_type)
                .setSkusList(skuIdList)
                .build();
        mBillingClient.querySkuDetailsAsync(skuDetailsParams,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Each map holds price (the formatted price string), product_id, title,
                        // symbol and priceCurrencyCode (both the ISO currency code), and
                        // priceAmountMicros as a long in millionths of a unit, so a price of 0.99
                        // gives 990000.
                        ArrayList list = new ArrayList();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            if (skuDetailsList.size() > 0) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    HashMap map = new HashMap();
                                    Log.i(TAG, "Sku=" + skuDetails.getSku() + ",price=" + skuDetails.getIntroductoryPrice() + ",json=" + skuDetails.getPriceAmountMicros());

                                    map.put("price", skuDetails.getPrice());
                                    map.put("product_id", skuDetails.getSku());
                                    map.put("symbol", skuDetails.getPriceCurrencyCode());
                                    map.put("title", skuDetails.getTitle());
                                  map.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
                                  map.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());



                                    list.add(map);
                                }
                            } else {
                                Log.i(TAG, "skuDetailsList is empty.");
                            }
                            // An OK result with no products still delivers an empty list. A failed
                            // query logs and delivers nothing.
                            listener.onProductList(list);
                        } else {
                            Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                        }
                    }
                });
    }

    /**
     * 关闭连接
     */
    public void destroy() {
        // Only a ready client is ended and cleared; a client that is still connecting keeps its
        // reference. After clearing, a connect method must run before any query.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

}
