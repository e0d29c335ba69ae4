/*
 * Drives Huawei Mobile Services for the game: account sign-in, a one-item consumable purchase
 * flow, listing of paid but unconsumed orders, consumption after verification, and price queries.
 * One eagerly built instance is shared, and onActivityCreate must run first because every call
 * reads mActivity. The activity must forward its onActivityResult here, so that the sign-in,
 * IAP-login and payment screens started with the request codes below come back to the matching
 * branch. A purchase runs Purachse, then CheckIAP, OnIap, OnPurachseProductInfo,
 * OnPurachseRequest, the payment screen and onActivityResult. Outcomes reach the activity through
 * its callbacks, while in_producting blocks overlapping purchases.
 */
package com.pelvovex.gamelib.hxbb;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Huawei Manager
 */
public class HuaWeiManager {
    public static final String TAG = "HuaweiIdActivity";

    public static final int IS_LOG = 1;
    /**
     * These request codes are passed to startActivityForResult or startResolutionForResult, and
     * onActivityResult branches on them, so each value must differ from the codes the activity
     * uses for other screens.
     */
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 1003;
    public static final int REQUEST_SIGN_IN_BY_IAP = 6666;
    public static final int REQUEST_SIGN_IN_BY_PURCHASE = 6667;


    /**
     * Error Code for IAP
     */
    public static final int ERR_CODE_PAY_NO_POWER = 800;
    /**
     * Failure codes sent to the activity: 800 when the IAP environment check fails, 801 when the
     * product query fails, 802 when a purchase is already running, and 888 when the payment screen
     * cannot start, returns no data, or fails with a non-IAP exception.
     */
    public static final int ERR_CODE_PAY_NO_PRODUCT = 801;
    public static final int ERR_CODE_PAY_BUSY = 802;
    public static final int ERR_CODE_PAY_UNKNOW = 888;
    public static final int ERR_CODE_SINGLIN_UNKNOW = 777;

    // 变量
    private HuaweiIdAuthParams mAuthParam;
    private HuaweiIdAuthService mAuthManager;

    /**
     * This activity is the context for every HMS client here and receives all results through
     * OnApiLogin, OnApiPayResult, OnApiBudan and u3dCallback.
     */
    public GameCustomActivity mActivity;
    /**
     * Holds the product chosen by the current Purachse call. OnPurachseProductInfo reads it later,
     * from an asynchronous callback, so it must stay unchanged while a purchase is running.
     */
    private String product_id;
    /**
     * Purachse sets this to true, and OnPurchase and OnPurchaseSuccess clear it; while it is true,
     * a new Purachse reports ERR_CODE_PAY_BUSY instead of starting.
     */
    private boolean in_producting = false;  //是否正在购买

    /**
     * The instance is created at class load, so getInstance never returns null and
     * GameCustomApplication can reach it before any activity exists.
     */
    private static HuaWeiManager instance = new HuaWeiManager();

    private HuaWeiManager() {
    }

    public static HuaWeiManager getInstance() {
        return instance;
    }

    public void OnApplication(Application application) {
        // Called from Application.onCreate, so HMS has the application context before init or any
        // client call.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    protected void onActivityCreate(Bundle savedInstanceState, GameCustomActivity activity) {
        mActivity = activity;
        if (IS_LOG == 1)
            Log.d(TAG, "onActivityCreate: " + mActivity);
    }


    /**
     * 初始化HMS
     */
    public void init() {
        //初始化HMS
        JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity, null);
        // This uses mActivity, so it only works after onActivityCreate has stored the activity.
        appsClient.init();
        if (IS_LOG == 1)
            Log.i(TAG, "初始化成功 | init success");
    }

    /**
     * 华为登录
     */
    public void signIn() {
        //创建登录对象
        mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken().createParams();
        // Asks for both an ID token and an access token; the result comes back in onActivityResult
        // under REQUEST_SIGN_IN_LOGIN. The service is kept in mAuthManager for signOut.
        mAuthManager = HuaweiIdAuthManager.getService(mActivity, mAuthParam);
        //开始登录
        mActivity.startActivityForResult(mAuthManager.getSignInIntent(), REQUEST_SIGN_IN_LOGIN);
    }

    private void signOut() {
        // Uses the service created by signIn, so signIn must have run first.
        Task<Void> signOutTask = mAuthManager.signOut();
        signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Processing after a successful account sign-out.
                if (IS_LOG == 1)
                    Log.i(TAG, "signOut Success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Processing after a failed account sign-out.
                if (IS_LOG == 1)
                    Log.i(TAG, "signOut fail");
            }
        });
    }

    /**
     * Codes that match none of the branches are ignored. A result coming back under
     * REQUEST_SIGN_IN_LOGIN_CODE is handled the same way as a normal sign-in.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //requestCode:1002  华为登录
        if (requestCode == REQUEST_SIGN_IN_LOGIN) {
            // Process the authorization result to obtain an authorization code from the
            // intent.
            //解析授权登录信息
            handleSignInResult(data);
        } else if (requestCode == REQUEST_SIGN_IN_LOGIN_CODE) {
            //授权登录返回
            handleSignInResult(data);
        } else if (requestCode == REQUEST_SIGN_IN_BY_PURCHASE) {
            //request code for PurchaseSign
            //e.g. iap success or failed
            //1.You can obtain the StartIntent by calling createPurchaseIntent.
            //- Start the payment page by calling startActivityForResult
            //- You can obtain the return code and transaction status when the user exits PMS.
            //- You can obtain the payResult in onActivityResult
            if (data != null) {
                // A return code of 0 means the order is paid, and the purchase data and signature
                // go to the activity for verification. Any other code is passed through unchanged
                // as the failure reason.
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
                int nCode = purchaseResultInfo.getReturnCode();
                switch (nCode) {
                    case 0:
                        //华为支付接口用于处理成功后的数据 这里通过接口直接过验证了成功
                        OnPurchaseSuccess(nCode, purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                        break;

                    default:
                        OnPurchase(false, nCode, false);  //关闭等待框
                        break;
                }
            } else {
                // Without intent data the result cannot be parsed, so the flow ends with
                // ERR_CODE_PAY_UNKNOW.
                OnPurchase(false, ERR_CODE_PAY_UNKNOW, false);  //关闭等待框
            }
        } else if (requestCode == REQUEST_SIGN_IN_BY_IAP) {
            if (data != null) {
                // The sign-in screen started by CheckIAP reports through the returnCode extra. A
                // missing extra defaults to 1 and counts as failure, while 0 resumes the purchase
                // through OnIap(true).
                int result = data.getIntExtra("returnCode", 1);
                if (result == 0) {
                    OnIap(true);
                } else {
                    OnIap(false);
                }
            }
        }
    }

    /**
     * Sign In
     */
    private void handleSignInResult(Intent data) {
        // A null intent is only logged, and OnApiLogin is not called for it.
        if (data == null) {
            Log.i("TAG", "signIn intent is null");
            return;
        }
        //账号登录成功 处理登录的序列返回值
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                // The sign-in is successful, and the user's ID information and authorization code are obtained.
                Log.i("TAG", "sign in success.");
                // On success the union ID is passed to the activity as the login identifier.
                mActivity.OnApiLogin(true, authHuaweiId.getUnionId());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (IS_LOG == 1)
                    Log.e("TAG", "sign in failed.");
                // The cast expects an ApiException. Its status code, converted to a string, is
                // passed as the second argument of OnApiLogin(false, ...).
                int statusCode = ((ApiException) e).getStatusCode();
                if (IS_LOG == 1)
                    Log.e(TAG, "getPlayerInfo failed, status: " + statusCode);
                mActivity.OnApiLogin(false, "" + statusCode);
            }
        });
    }

    /**
     * Checks whether IAP can be used here. Success continues the purchase. A not-signed-in status
     * that has a resolution opens the Huawei sign-in screen under REQUEST_SIGN_IN_BY_IAP, and
     * other IAP errors end the flow through OnIap(false).
     */
    private void CheckIAP() {
        // Obtain the Iapclient object, and call the isEnvReady method to check the iap version.
        Iap.getIapClient(mActivity).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                OnIap(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 60050
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        if (status.hasResolution()) {
                            try {
                                // The sign-in outcome comes back through onActivityResult, which
                                // calls OnIap with the result.
                                status.startResolutionForResult(mActivity, REQUEST_SIGN_IN_BY_IAP);
                            } catch (IntentSender.SendIntentException exp) {
                                OnIap(false);
                            }
                        }
                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                        //The current region does not support HUAWEI IAP.
                        OnIap(false);
                    } else {
                        //Other errors
                        OnIap(false);
                    }
                }
            }
        });
    }

    /**
     * Shared next step after the environment check: true moves on to the product query, and false
     * ends the purchase with ERR_CODE_PAY_NO_POWER and clears the busy flag.
     */
    private void OnIap(boolean enable) {
        if (enable) {
            OnPurachseProductInfo();
        } else {
            //建议玩家退出
            OnPurchase(false, ERR_CODE_PAY_NO_POWER, false);
        }
    }


    /**
     * Public entry point for a purchase. A busy state is reported at once through OnErrorMsg;
     * other outcomes arrive later through OnApiPayResult.
     */
    public void Purachse(String productId) {
        if (IS_LOG == 1)
            Log.e(TAG, "CheckProductInfo");
        if (in_producting) {
            mActivity.OnErrorMsg(ERR_CODE_PAY_BUSY);
            return;
        }
        // The flag is set before the asynchronous chain starts, so a second request made during
        // the chain is rejected.
        in_producting = true;   //设置为购买中
        this.product_id = productId;
        CheckIAP();
    }

    /**
     * Queries the stored product_id as a consumable before creating the purchase intent. Any
     * failure ends the flow with ERR_CODE_PAY_NO_PRODUCT, whatever the IAP status code was.
     */
    private void OnPurachseProductInfo() {
        // The app calls obtainProductInfo on its server to request product details from Huawei pay.
        List<String> productIdList = new ArrayList<>();
        productIdList.add(product_id);
        ProductInfoReq req = new ProductInfoReq();
        // priceType: 0: consumable; 1: non-consumable; 2: auto-renewable subscription
        req.setPriceType(0);
        req.setProductIds(productIdList);
        // Call the obtainProductInfo API to obtain details about available products from Huawei pay.

        Iap.getIapClient(mActivity).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // Obtain the product details returned by Huawei pay.
                List<ProductInfo> productList = result.getProductInfoList();
                // Any successful response moves on with the stored product_id; the returned list
                // is not inspected.
                OnPurachseRequest(product_id);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    int returnCode = ((IapApiException) e).getStatusCode();
                }
                OnPurchase(false, ERR_CODE_PAY_NO_PRODUCT, false);
            }
        });
    }

    /**
     * Builds the payment request for one consumable and attaches mActivity.pay_extra_data as the
     * developer payload.
     */
    private void OnPurachseRequest(String productId) {
        if (IS_LOG == 1)
            Log.e(TAG, "PurachseRequest");
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(0);
        // Develop the payload that carries order information.
        req.setDeveloperPayload(mActivity.pay_extra_data);
        Iap.getIapClient(mActivity).createPurchaseIntent(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                        // Call the startResolutionForResult method to start the payment page.
                        Status status = purchaseIntentResult.getStatus();
                        if (status.hasResolution()) {
                            try {
                                // The payment screen's result comes back to onActivityResult under
                                // REQUEST_SIGN_IN_BY_PURCHASE.
                                status.startResolutionForResult(mActivity, REQUEST_SIGN_IN_BY_PURCHASE);
                            } catch (IntentSender.SendIntentException exp) {
                                //建议玩家退出
                                OnPurchase(false, ERR_CODE_PAY_UNKNOW, false);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            // The IAP status code is passed on unchanged as the failure reason.
                            int returnCode = apiException.getStatusCode();
                            OnPurchase(false, returnCode, false);
                        } else {
                            //建议玩家退出
                            OnPurchase(false, ERR_CODE_PAY_UNKNOW, false);
                        }
                    }
                });
    }

    /**
     * Reports a failed purchase with null data and signature. Every caller passes false for
     * in_pro, so each failure report also frees the flow for the next Purachse.
     */
    private void OnPurchase(boolean success, int ret, boolean in_pro) {
        in_producting = in_pro;
        mActivity.OnApiPayResult(success, ret, null, null);
    }


    /**
     * Clears the busy flag and passes Huawei's purchase-data JSON and its signature to the
     * activity. OnTransactionSuccess takes a string of this kind, because it parses it as
     * InAppPurchaseData to get the token.
     */
    private void OnPurchaseSuccess(int ret, String json, String signature) {
        // 验证成功
        in_producting = false;
        mActivity.OnApiPayResult(true, ret, json, signature);
    }

    // 补单
    public void BuDan() {

        // Lists the consumables the account owns but has not yet consumed; _ResultBuDan turns both
        // success and failure into one JSON callback.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        if (IS_LOG == 1)
            Log.d(TAG, "BuDan: " + mActivity);

        Iap.getIapClient(mActivity).obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                _ResultBuDan(true, "", result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the activity still gets a callback, with success set to false, the
                // exception message, and an empty list.
                _ResultBuDan(false, e.getMessage(), null);
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 补单 数据回调 都是我自定的数据
     * {
     * "success":true,
     * "message":"aaaaa"
     * "list":[
     * "{\"data\":\"aaa\",\"signature\":\"bbb\"}","{\"data\":\"ccc\",\"signature\":\"ddd\"}"
     * ]
     * }
     */
    private void _ResultBuDan(boolean ret, String errorMsg, OwnedPurchasesResult ownedPurchasesResult) {
        // If building the top-level object throws, json stays null and OnApiBudan receives null.
        String json = null;
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("success", ret);
            resultObj.put("message", errorMsg);
            JSONArray list = new JSONArray();
            if (ownedPurchasesResult != null && ownedPurchasesResult.getInAppPurchaseDataList() != null) {
                // The data list and the signature list are paired by index i, so the i-th
                // signature belongs to the i-th purchase record.
                for (int i = 0; i < ownedPurchasesResult.getInAppPurchaseDataList().size(); i++) {
                    String json_data = ownedPurchasesResult.getInAppPurchaseDataList().get(i);
                    String json_signature = ownedPurchasesResult.getInAppSignature().get(i);
                    try {
                        InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(json_data);
                        int purchaseState = inAppPurchaseData.getPurchaseState();
                        // Only PURCHASED records are kept; canceled, refunded and any other states
                        // are skipped. For example, with one PURCHASED record and one CANCELED
                        // record, the list holds one entry.
                        switch (purchaseState) {
                            case InAppPurchaseData.PurchaseState.PURCHASED:
                                // 如果是  已支付状态  下面 data signature上传给服务器验证
                                try {
                                    // Each entry is added as a JSON string rather than a nested
                                    // object, so the receiver must parse every list item a second
                                    // time.
                                    JSONObject obj_sig = new JSONObject();
                                    obj_sig.put("data", json_data);
                                    obj_sig.put("signature", json_signature);
                                    list.put(obj_sig.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case InAppPurchaseData.PurchaseState.CANCELED:
                                break;
                            case InAppPurchaseData.PurchaseState.REFUNDED:
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            resultObj.put("list", list);
            json = resultObj.toString();
        } catch (JSONException e) {
            Log.e(TAG, e.getStackTrace().toString());
        }
        mActivity.OnApiBudan(json);
    }

    // 数据验证成功后一定要 回调 告诉华为 用户要消耗这个单子
    public void OnTransactionSuccess(String json) {
        // If the purchase data fails to parse, the error is ignored and the consume request is
        // still sent with the token's initial value.
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(json);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
        } catch (JSONException e) {
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // Consuming the token removes the purchase from the owned list that BuDan reads, so the
        // consumable can be bought again.
        Iap.getIapClient(mActivity).consumeOwnedPurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                OnBuDanResult(true, 0);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // The outcome goes to OnBuDanResult: 0 on success, the IAP status code for an
                    // IAP error, and ERR_CODE_PAY_UNKNOW otherwise.
                    OnBuDanResult(false, returnCode);
                } else {
                    OnBuDanResult(false, ERR_CODE_PAY_UNKNOW);
                }
            }
        });
    }

    /**
     * Receives the outcome of OnTransactionSuccess; the body does nothing with it.
     */
    public void OnBuDanResult(boolean success, int code) {

    }

    /**
     * 获取商品列表
     */
    public void requestProductInfos(String strSkus) {

        // Takes ids joined by "|", so "a|b" queries two products, and an inner empty segment, as
        // in "a||b", is kept as an empty id. Null or empty input sends no request and produces no
        // callback.
        List<String> productIdList = new ArrayList<String>();
        if (strSkus != null && strSkus.length() > 0) {
            String[] skuArr = strSkus.split("\\|");
            for (String sku : skuArr) {
                productIdList.add(sku);
            }

            ProductInfoReq req = new ProductInfoReq();
            // priceType: 0: consumable; 1: non-consumable; 2: auto-renewable subscription
            req.setPriceType(0);
            req.setProductIds(productIdList);
            // Call the obtainProductInfo API to obtain details about available products from Huawei pay.

            Iap.getIapClient(mActivity).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                @Override
                public void onSuccess(ProductInfoResult result) {
                    // Obtain the product details returned by Huawei pay.
                    Log.e(TAG, result.getErrMsg());
                    String json = null;
                    try {
                        JSONObject resultObj = new JSONObject();
                        // price_list is added only when the return code is 0. Each item carries
                        // the id, the price in micro-units (1.99 becomes 1990000), and the display
                        // price text.
                        resultObj.put("success", result.getReturnCode() == 0);
                        resultObj.put("message", result.getErrMsg());
                        if (result.getReturnCode() == 0) {
                            List<ProductInfo> productList = result.getProductInfoList();
                            JSONArray list = new JSONArray();
                            for (ProductInfo info : productList) {
                                JSONObject subObj = new JSONObject();
                                subObj.put("id", info.getProductId());
                                subObj.put("price", info.getMicrosPrice());
                                subObj.put("price_text", info.getPrice());
                                list.put(subObj);
                            }
                            resultObj.put("price_list", list);
                        }
                        json = resultObj.toString();
                    } catch (JSONException e) {
                        Log.e(TAG, e.getStackTrace().toString());
                    }
                    // The result is sent under the callback name OnGoogleQueryInventoryFinished;
                    // json is null if building it threw.
                    mActivity.u3dCallback("OnGoogleQueryInventoryFinished", json);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed query only prints the stack trace, and no callback is made.
                    e.printStackTrace();
                }
            });

        }
    }
}
