/*
 * A single shared object runs an Android game SDK. initMKOverseasSDK stores the game's listeners
 * and starts activation after a short delay; activation then loads the server configuration, which
 * fills the login-provider, community, policy and pay fields held here. The login entry points
 * post requests. Their handlers save uuid, token, names and third_login_type in shared
 * preferences, then call loginSuccess or switchLoginSuccess, which report to
 * OnSubmitTADataListener; loginSuccess also prepares review, push token and billing. Most other
 * methods open SDK screens from the static Activity, or set flags those screens and the login
 * handlers read later. Google Play purchase, restore, reissue and product queries all go through
 * googlePay, which initGoogleServer must create first.
 */
package com.mk.overseas.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnInitUserSurverListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKActivateMethod;
import com.mk.overseas.sdk.http.api.MKAutoLoginMethod;
import com.mk.overseas.sdk.http.api.MKEmailGetCodeMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayGetOrderMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayRecoverOrderMethod;
import com.mk.overseas.sdk.http.api.MKInitMethod;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.http.api.MKThreadBindMethod;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.http.api.MKTimeMethod;
import com.mk.overseas.sdk.http.api.MKTouristLoginMethod;
import com.mk.overseas.sdk.http.api.MKUserOldSurveyMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyInitMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyMethod;
import com.mk.overseas.sdk.ui.MKAccountCancelAgainTipActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelCompleteActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelPrivacyActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelRoleInfoActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelTipActivity;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.ui.MKEmailBindActivity;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKEmailRegisterActivity;
import com.mk.overseas.sdk.ui.MKEmailRetrievePsdActivity;
import com.mk.overseas.sdk.ui.MKEmailTipActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityWebActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKPostNotificationActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all session state; fields written by network callbacks are read later by the
 * SDK screens through the getters at the end.
 */
public class MKOverseasSDK {
    /**
     * Created lazily by getInstance and never reset, so every caller shares one set of fields for
     * the life of the process.
     */
    private static MKOverseasSDK instance;
    /**
     * Static Activity used by most screen launches, preference reads and toasts.
     * initMKOverseasSDK, goLogin, goDJLogin and getServerTime replace it, so later launches go
     * through whichever Activity was passed last.
     */
    private static Activity context;
    private static String TAG = "MKOverseasSDK";
    private Application application;
    private OnInitListener onInitListener;
    private OnLoginStateListener onLoginStateListener;
    /**
     * Server time read from game_cfg when the configuration loads; getTime adds the local
     * milliseconds elapsed since timestamp to it when stamping register reports.
     */
    private long current_timestamp;
    /**
     * Local System.currentTimeMillis() captured in the same step as current_timestamp, so the pair
     * anchors server time to the device clock.
     */
    private long timestamp;

    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
    private OnGooglePayDoneListener googlePayDoneListener;
    private OnGoogleSubsRecoverListener recoverDoneListener;
    private MKOverseaUserInfo mkOverseaUserInfo;
    /**
     * Chooses between the portrait and landscape user center in goUserCenterActivity; it stays
     * portrait until initMKOverseasSDK stores the caller's value.
     */
    private int screenOrientation = MKConstants.SCREEN_PORTRAIT;
    /**
     * Device id cached in preferences under adid. It is sent as device_id for guest login from
     * goLogin and as the account in payGoogle orders.
     */
    private String adid;
    /**
     * Policy page address from the configuration; it is saved in preferences in its raw form and
     * then rewritten with a language page suffix.
     */
    private String user_policy;
    private String delete_user_policy;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private OnFirebaseTokenListener onFirebaseTokenListener;

    /**
     * Order of the payment in progress; payGoogle sets it and each payDoneCallBack hands it back.
     */
    private MKGoogleOrderInfo googleOrderInfo;

    private String sdkUrl;
    private String googleAppID;//google appID
    private int googleOpenState;//是否开启谷歌登录：0，关闭 1，开启

    private String facebookAppID;//facebook appID
    private int facebookOpenState;//是否开启脸书登录：0，关闭 1，开启

    private int emailOpenState;//是否开启邮箱登录：0，关闭 1，开启

    /**
     * Every third_login entry whose open flag is 1, in server order, including providers other
     * than google, facebook and email.
     */
    private ArrayList<JSONObject> thirdLoginList = new ArrayList<>();

    /**
     * Names of the open providers among google, facebook and email; cleared and refilled each time
     * initSettingParams runs.
     */
    private ArrayList<String> loginTypeSetting = new ArrayList<>();
    private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;

    /**
     * Each of the three bind fields holds the provider code itself when bound (1, 2 or 6) and 0
     * otherwise, as set by jxBindThirdData.
     */
    private int bindGoogle = 0;
    private int bindFacebook = 0;
    private int bindEmail = 0;
    private Boolean isBindGoogleBtn = false;
    /**
     * True while a login is retried from the invalid-login screen; goThreadLogin reads it to treat
     * the result as a first login and then clears it.
     */
    private Boolean isLoginInvaildIn = false;
    /**
     * Lowercased community name mapped to its url. The keys match the lowercased name that
     * goGameCommunityWebActivity passes as game_community_title.
     */
    private Map<String, String> gameCommMap = new HashMap<>();

    /**
     * The same lowercased community names, kept in server order, which the HashMap above does not
     * keep.
     */
    private ArrayList<String> gameCommList = new ArrayList<>();
    /**
     * Key/value settings supplied by the game; initSuccess reads the naver keys from it. It is
     * static, so getParamsMap can return it without an instance.
     */
    private static HashMap<String, String> paramsMap = new HashMap<>();

    private OnSubmitTADataListener onSubmitTADataListener;

    private String account;
    private String roleID;
    /**
     * Stays "0" until initUserSurvey, isUserSurveyOpen or getGoogleProductList stores a value.
     */
    private String serverID = "0";
    /**
     * Holds the last is_open value from a survey-state response; getUserSurvey does nothing while
     * it is 0.
     */
    private int userSurveyOpen = 0;
    private int userSurveyNum;
    /**
     * userSurveyTime, userSurveyUrl, giftIcon and giftNum are parallel: index i of each describes
     * the same survey from the last getUserSurvey response.
     */
    private String[] userSurveyTime;
    private String[] userSurveyUrl;
    private List<String[]> giftIcon = new ArrayList<>();
    private List<String[]> giftNum = new ArrayList<>();

    /**
     * The old-survey fields mirror the survey fields. getUserOldSurvey fills them with
     * complete_time instead of countdown, and they keep no url.
     */
    private int userOldSurveyNum;
    private String[] userOldSurveyTime;
    private List<String[]> giftOldIcon = new ArrayList<>();
    private List<String[]> giftOldNum = new ArrayList<>();

    /**
     * Argument of the last goUserCenterActivity(int) call; 0 makes that method query survey state
     * before it opens the center.
     */
    private int isEnterGame = 0;
    /**
     * Starts as "1" and is replaced by game_cfg.company_entity; org.json optString gives an empty
     * string when the key is absent.
     */
    private String company_entity = "1";
    /**
     * Token of the last server order created by payGoogle, also saved in preferences under
     * order_token.
     */
    private String order_token = "";

    /**
     * Upper-case language tag set by initADID: ZH, FT, EN, JA or KO.
     */
    private String phoneLanguage = "EN";

    /**
     * Set to 0 when the email login screen opens and 1 when the email bind screen opens; only
     * those two launchers and setActivityState write it.
     */
    private int activityState = 0;
    private Boolean isRoleNodata = false;
    private Boolean isRetrievePsd = false;
    private Boolean isAccountPsd = false;
    private Boolean isBindRetrievePsd = false;
    private Boolean isEmailAccountBinded = false;
    /**
     * Provider code of the bind in progress (1, 2 or 6), set through setBindType. goThreadBind
     * picks its toasts and report keys from this field, not from its type argument.
     */
    private int bindType = 0;
    /**
     * Remembered email accounts, most recent first and without duplicates. addEmailAccountList
     * rebuilds the list from preferences and stores it back in its toString form.
     */
    private List<String> emailAccountList = new ArrayList<>();

    private OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener;
    private OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener;

    /**
     * Null until initGoogleServer runs, which loginSuccess does. The purchase, restore, reissue
     * and product query methods all dereference it.
     */
    private GoogleBillingManager googlePay = null;
    /**
     * Copied from game_cfg.hw_pay_way_type and only read through getGooglePayType.
     */
    private String googlePayType = "0";

    /**
     * Overwritten by initSettingParams from the configuration; org.json optInt leaves 0 when the
     * key is missing.
     */
    private int ironsource_server_callback_open = 0;//是否开启服务器回调sdk，默认为0：不开启；1：开启

    /**
     * The starting 2 is replaced by the configuration; optInt gives 0 when pic_code_open is
     * missing.
     */
    private int pic_code_open = 2;//图形验证是否开启

    private String pic_code_platform_id;
    private String pic_code_url;

    /**
     * Callback url given to isUserSurveyOpen and sent again with the survey request in
     * getUserSurvey.
     */
    private String survryCallbackUrl;

    /**
     * Filled asynchronously by initSuccess; it stays null until the Firebase app instance id task
     * succeeds.
     */
    private String firebaseInstallappID;

    /**
     * Guards getBudanList so the reissue runs only on its first call for this instance.
     */
    private  Boolean isFirst = true;

    /**
     * Creates the instance on the first call; every later call returns the same object.
     */
    public static MKOverseasSDK getInstance() {
        if (instance == null) {
            instance = new MKOverseasSDK();
        }
        return instance;
    }


    /**
     * 初始化
     */
    public void initMKOverseasSDK(Activity context, String sdkUrl, HashMap<String, String> paramsMap, int screenOrientation,
                                  OnInitListener onInitListener,
                                  OnLoginStateListener onLoginStateListener,
                                  OnGooglePayDoneListener googlePayDoneListener,
                                  OnFirebaseTokenListener firebaseTokenListener,
                                  OnSubmitTADataListener onSubmitTADataListener) {
        // context must be stored before initADID runs, because initADID reads preferences through
        // this static field rather than through its argument.
        MKOverseasSDK.context = context;
        this.sdkUrl = sdkUrl;
        // Replaces the shared static map; getParamsMap returns this same reference.
        MKOverseasSDK.paramsMap = paramsMap;
        this.onInitListener = onInitListener;
        this.screenOrientation = screenOrientation;
        this.onLoginStateListener = onLoginStateListener;
        this.googlePayDoneListener = googlePayDoneListener;
        this.onFirebaseTokenListener = firebaseTokenListener;
        this.onSubmitTADataListener = onSubmitTADataListener;

        // Caches the device id and sets phoneLanguage before any request is posted.
        initADID(context);
        // Lets Firebase Messaging create its registration token on its own; initFirebaseMsg
        // fetches that token after a login.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // A Handler made without a Looper binds to the calling thread's looper, so this method
        // must run on a thread that has one, normally the main thread. activate starts 500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }, 500);
    }

    /**
     * Chooses the login path from preferences. A stored uuid means an earlier session, so its
     * token is checked again; otherwise a guest account keyed by adid is requested.
     */
    public void goLogin(Activity context) {
        MKOverseasSDK.context = context;
        String uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        MKLogger.i(TAG, "uuid=" + uuid);
        if ((!TextUtils.isEmpty(uuid)) && uuid.length() >= 1) {
            // adid is passed as the account, so if the server rejects the token, goAutoLogin falls
            // back to guest login with the same device id.
            goAutoLogin(adid);   //自动登录
        } else {
            goTouristLogin(context, adid);
        }

    }

    /**
     * Login keyed by an account from the game instead of adid. Auto-login is tried only when a
     * uuid is stored and the account equals the one saved last, and each path saves the new
     * account first. Example: stored account "a", a uuid present, call with "b" → account becomes
     * "b" and goTouristLogin(context, "b") runs.
     */
    public void goDJLogin(Activity context, String account) {
        MKOverseasSDK.context = context;
        String lastAccount = (String) MKSharedPreferencesUtil.getParam(context, "account", "");
        String uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        MKLogger.i(TAG, "uuid=" + uuid);
        if ((!TextUtils.isEmpty(uuid)) && uuid.length() >= 1) {//是否先登陆状态
            if (account.equals(lastAccount)) {
                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
                goAutoLogin(account);   //自动登录
            } else {
                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
                goTouristLogin(context, account);
            }
        } else {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goTouristLogin(context, account);
        }

    }

    public void onSDKCreate() {
        Locale.getDefault().toLanguageTag();
    }

    /**
     * Reads the cached device id, falls back to MKMobileUtil.getAndroidId and caches that, then
     * derives phoneLanguage from the default locale.
     */
    private void initADID(Activity context) {

        adid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "adid", "");
        MKLogger.i(TAG, "adid1:" + adid);
        // An empty cached value counts as missing, so the id is recomputed and saved on each call
        // until a non-empty one is stored.
        if (adid == null || adid.length() == 0) {
            MKLogger.i(TAG, "adid:" + adid);
            adid = MKMobileUtil.getAndroidId();
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "adid", adid);
        }

        // zh with country CN gives ZH, any other zh gives FT, en, ja and ko give their upper-cased
        // code, and every other language gives EN. Example: ko-KR → "KO", fr-FR → "EN".
        if (Locale.getDefault().getLanguage().equals("zh")) {
            if (Locale.getDefault().getCountry().equals("CN")) {
                phoneLanguage = "ZH";
            } else {
                phoneLanguage = "FT";
            }
        } else if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
            phoneLanguage = Locale.getDefault().getLanguage().toUpperCase();
        } else {
            phoneLanguage = "EN";
        }
    }

    /**
     * Asks the server for its time and answers through onTimeListener. getTimeFail covers a
     * non-zero error, missing data, unparsable JSON, a missing current_time and a network failure.
     */
    public void getServerTime(Activity context, String url, OnTimeListener onTimeListener) {
        // The caller's url and Activity replace the stored sdkUrl and context before the request
        // is posted.
        this.sdkUrl = url;
        MKOverseasSDK.context = context;
        MKTimeMethod timeMethod = new MKTimeMethod();
        timeMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getServerTime:" + content);
                try {
                    JSONObject jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        if (onTimeListener != null) {
                            onTimeListener.getTimeFail();
                        }
                        return;
                    }

                    //成功
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        if (onTimeListener != null) {
                            onTimeListener.getTimeFail();
                        }
                        return;
                    }
                    if (onTimeListener != null) {
                        // getString throws when current_time is absent, and the catch below turns
                        // that into getTimeFail.
                        onTimeListener.getTimeSuccess(data.getString("current_time"));
                    }
                } catch (JSONException e) {
                    if (onTimeListener != null) {
                        onTimeListener.getTimeFail();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (onTimeListener != null) {
                    onTimeListener.getTimeFail();
                }

            }
        });
    }

    /**
     * 激活接口
     */
    private void activate() {
        // Activation is posted once per install: MKSDKActivate is saved only when the server
        // answers error 0. initSettingParams is started on success, on failure and on unparsable
        // text alike.
        MKLogger.i(TAG, "activate");
        Boolean isActivated = (Boolean) MKSharedPreferencesUtil.getParam(context, "MKSDKActivate", false);
        if (!isActivated) {
            MKActivateMethod activateMethod = new MKActivateMethod();
            activateMethod.post(new MKAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    // Configuration loading starts before the response is parsed, so it does not
                    // depend on the activation result.
                    initSettingParams();
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {
                        initSettingParams();
                    }
                    if (jo != null) {
                        if (jo.optInt("error") == 0) {
                            // Once the flag is saved, later launches skip the activation request
                            // and go straight to initSettingParams.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "MKSDKActivate", true);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    initSettingParams();
                }
            });
        } else {
            initSettingParams();
        }
    }

    /**
     * Fetches the configuration and fills the provider, community, policy and pay fields. A
     * non-zero error, missing data, game_other_cfg or game_cfg, or a parse error ends in initFail;
     * otherwise the flow ends in showPrivacyActivity or initSuccess.
     */
    private void initSettingParams() {

        // The lists are emptied before the request, so a repeated call does not append to the
        // previous configuration.
        loginTypeSetting.clear();//清空登录配置
        thirdLoginList.clear();
        gameCommMap.clear();
        gameCommList.clear();
        MKInitMethod initMethod = new MKInitMethod();
        initMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "initSettingParams:" + content);
                try {
                    JSONObject jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        initFail();
                        return;
                    }


                    //成功
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        initFail();
                        return;
                    }

                    JSONObject game_other_cfg = data.optJSONObject("game_other_cfg");//其他设置，如第三方登陆
                    if (game_other_cfg == null) {
                        initFail();
                        return;
                    }

                    JSONObject game_cfg = data.optJSONObject("game_cfg");//游戏配置，如主体信息，支付渠道
                    if (game_cfg == null) {
                        initFail();
                        return;
                    }
                    // current_timestamp and timestamp are written together, so getTime can later
                    // add only the local time that has passed since this response.
                    company_entity = game_cfg.optString("company_entity");
                    current_timestamp = game_cfg.optLong("current_timestamp");
                    googlePayType = game_cfg.optString("hw_pay_way_type");
                    timestamp = System.currentTimeMillis();

                    JSONArray game_product = data.optJSONArray("game_product");
                    // The product list is cached only when it is non-empty, so an empty array
                    // keeps the SKuList saved earlier, which getGoogleProductList reads.
                    if (game_product != null && game_product.length() > 0) {
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "SKuList", game_product.toString());//初始化商品列表
                    }
                    //第三方设置
                    JSONArray third_login = game_other_cfg.optJSONArray("third_login");
                    // For each entry the open flag decides membership in both lists:
                    // loginTypeSetting takes only the three known provider names, while
                    // thirdLoginList takes the whole object for any provider.
                    for (int i = 0; i < third_login.length(); i++) {
                        String provider = ((JSONObject) third_login.get(i)).optString("provider");
                        if ("google".equals(provider)) {
                            googleAppID = ((JSONObject) third_login.get(i)).optString("appid");
                            googleOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                            if (googleOpenState == 1) {
                                loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                            }
                        } else if ("facebook".equals(provider)) {
                            facebookAppID = ((JSONObject) third_login.get(i)).optString("appid");
                            facebookOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                            if (facebookOpenState == 1) {
                                loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                            }
                        } else if ("email".equals(provider)) {
                            emailOpenState = ((JSONObject) third_login.get(i)).optInt("open");
                            if (emailOpenState == 1) {
                                loginTypeSetting.add(((JSONObject) third_login.get(i)).optString("provider"));
                            }
                        }

                        if (((JSONObject) third_login.get(i)).optInt("open") == 1) {
                            thirdLoginList.add((JSONObject) third_login.get(i));
                        }
                    }

                    //游戏社区
                    JSONArray game_community = data.optJSONArray("game_community");
                    // Only open communities are kept. Names are lowercased so lookups from
                    // goGameCommunityWebActivity match whatever case the server used.
                    for (int i = 0; i < game_community.length(); i++) {
                        int open = ((JSONObject) game_community.get(i)).optInt("open");
                        MKLogger.i(TAG, open + "");
                        if (open == 1) {
                            gameCommMap.put(((JSONObject) game_community.get(i)).optString("name").toLowerCase(), ((JSONObject) game_community.get(i)).optString("url"));
                            gameCommList.add(((JSONObject) game_community.get(i)).optString("name").toLowerCase());
                        }

                    }

                    // optInt and optString return 0 and an empty string for missing keys, and
                    // those replace the field defaults.
                    pic_code_open = game_other_cfg.optInt("pic_code_open");//图形验证是否开启
                    pic_code_platform_id = game_other_cfg.optString("pic_platform_id");//平台ID
                    pic_code_url = game_other_cfg.optString("pic_verify_url");//校验地址
                    //协议
                    user_policy = game_other_cfg.optString("user_policy");
                    delete_user_policy = game_other_cfg.optString("delete_user_policy");
                    // The unmodified policy address is saved before the language suffix is applied
                    // below, while the delete-policy address is saved after its rewrite.
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "user_policy", user_policy);
                    // Each rewrite drops the last five characters and appends a language page: zh
                    // outside CN gets /FT.html, languages other than en, ja and ko get /EN.html,
                    // and en, ja and ko get their upper-cased code. Example: "terms.html" on a ja
                    // device → "terms" + "/JA.html" = "terms/JA.html"; zh-CN leaves both addresses
                    // unchanged.
                    if (user_policy != null && user_policy.length() > 0) {
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            if (!Locale.getDefault().getCountry().equals("CN")) {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/FT.html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/FT.html";
                            }
                        } else if (!Locale.getDefault().getLanguage().equals("en") && !Locale.getDefault().getLanguage().equals("ja") && !Locale.getDefault().getLanguage().equals("ko")) {
                            user_policy = user_policy.substring(0, user_policy.length() - 5) + "/EN.html";
                            delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/EN.html";
                        } else {
                            user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                            delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                        }
                    }
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "delete_user_policy", delete_user_policy);
                    // 1 asks for the policy dialog. Any other value, a missing key included, marks
                    // the policy as accepted and finishes initialization directly.
                    int user_policy_open = game_other_cfg.optInt("user_policy_open");
                    ironsource_server_callback_open = game_other_cfg.optInt("ironsource_server_callback_open");

                    // The init-success report is sent before the policy step, so it fires even
                    // when the user has not yet accepted the policy.
                    if (onSubmitTADataListener != null) {
                        onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitSuccess", new JSONObject());
                    }
                    if (user_policy_open == 1) {//显示协议弹窗
                        showPrivacyActivity(user_policy);
                    } else {
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "UserPolicyActivate", true);
                        initSuccess();
                    }

                } catch (JSONException e) {
                    initFail();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure both reports initFail and shows the mk_network_error toast.
                MKLogger.i(TAG, "error:" + error.toString());
                initFail();
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });
    }


    /**
     * Stores role and server for later survey and product requests; nothing is posted.
     */
    public void initUserSurvey(String roleID, String serverID) {
        this.serverID = serverID;
        this.roleID = roleID;
    }


    /**
     * Loads the current survey list and opens MKUserSurveyActivity with it. It needs
     * userSurveyOpen to be non-zero from an earlier survey-state query, and it sends the roleID,
     * serverID and survryCallbackUrl stored before.
     */
    public void getUserSurvey(Activity context) {
        if (userSurveyOpen == 0) return;
        MKUserSurveyMethod userSurveyMethod = new MKUserSurveyMethod();
        userSurveyMethod.server_id = serverID;
        userSurveyMethod.role_id = roleID;
        userSurveyMethod.callbackUrl = survryCallbackUrl;
        // The uuid is read from preferences at call time, so the request uses the current session.
        userSurveyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        userSurveyMethod.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getUserSurvey:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    // An error, missing data or a missing survey field returns without a screen.
                    // If parsing fails part-way, fields already rewritten by this response keep
                    // their new values.
                    if (jo.optInt("error") != 0) {
                        return;
                    }

                    //成功
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        return;
                    }

                    JSONArray survey = data.getJSONArray("survey");
                    // The gift lists are rebuilt with the time and URL arrays, one entry a survey.
                    userSurveyNum = survey.length();
                    giftIcon.clear();
                    giftNum.clear();
                    userSurveyTime = new String[survey.length()];
                    userSurveyUrl = new String[survey.length()];
                    // Example: two surveys, the first with three gifts → userSurveyNum 2,
                    // userSurveyTime and userSurveyUrl of length 2, and giftIcon.get(0) and
                    // giftNum.get(0) of length 3.
                    for (int i = 0; i < survey.length(); i++) {//大循环，循环多次网址
                        JSONObject indexObject = survey.getJSONObject(i);
                        userSurveyTime[i] = indexObject.getString("countdown");

                        JSONArray gift_content = indexObject.getJSONArray("gift_content");
                        userSurveyUrl[i] = indexObject.getString("survey_url");

                        String[] iconList = new String[gift_content.length()];
                        String[] numList = new String[gift_content.length()];

                        for (int j = 0; j < gift_content.length(); j++) {//小循环，循环每次网址内奖品

                            JSONObject giftObject = gift_content.getJSONObject(j);
                            iconList[j] = giftObject.getString("icon_url");
                            numList[j] = giftObject.getString("gift_num");
                        }
                        giftIcon.add(iconList);
                        giftNum.add(numList);
                    }

                    // The screen opens only after every array is filled, because it reads them
                    // through the getters.
                    goUserSurveyActivity();


                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

            }
        });

    }

    /**
     * Loads completed surveys and opens MKUserOldSurveyActivity, or MKUserOldNoSurveyActivity on
     * an error, an empty list or a parse error. Unlike getUserSurvey it does not check
     * userSurveyOpen, and its loading handler uses the static context.
     */
    public void getUserOldSurvey() {
        MKUserOldSurveyMethod userSurveyMethod = new MKUserOldSurveyMethod();
        userSurveyMethod.server_id = serverID;
        userSurveyMethod.role_id = roleID;
        userSurveyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        userSurveyMethod.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getUserSurvey:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        goUserOldNoSurveyActivity();
                        return;
                    }

                    //成功
                    JSONArray data = jo.getJSONArray("data");

                    userOldSurveyNum = data.length();
                    if (userOldSurveyNum == 0) {//无问卷调查
                        goUserOldNoSurveyActivity();
                    } else {//有问卷调查
                        // The arrays are rebuilt only when at least one survey exists, so an empty
                        // response keeps the earlier old-survey arrays while userOldSurveyNum
                        // becomes 0.
                        userOldSurveyTime = new String[data.length()];
                        giftOldIcon.clear();
                        giftOldNum.clear();

                        for (int i = 0; i < data.length(); i++) {//大循环，循环多次网址
                            JSONObject indexObject = data.getJSONObject(i);
                            userOldSurveyTime[i] = indexObject.getString("complete_time");

                            JSONArray gift_content = indexObject.getJSONArray("gift_content");
                            String[] iconList = new String[gift_content.length()];
                            String[] numList = new String[gift_content.length()];

                            for (int j = 0; j < gift_content.length(); j++) {//小循环，循环每次网址内奖品
                                JSONObject giftObject = gift_content.getJSONObject(j);
                                iconList[j] = giftObject.getString("icon_url");
                                numList[j] = giftObject.getString("gift_num");
                            }
                            giftOldIcon.add(iconList);
                            giftOldNum.add(numList);
                        }

                        goUserOldSurveyActivity();
                    }
                } catch (JSONException e) {
                    goUserOldNoSurveyActivity();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A network failure only shows a toast; neither survey screen opens.
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });

    }


    /**
     * Requests a guest session for device_id. On success the session is saved; a suspended account
     * then opens MKLoginSuspendActivity and stops. Otherwise bindings are parsed, loginSuccess
     * runs, a new account is reported and the welcome toast is shown. An error, missing data, a
     * parse error and a network failure all call loginFail.
     */
    public void goTouristLogin(Activity activity, String device_id) {
        if (onSubmitTADataListener != null) {
            onSubmitTADataListener.submitTAUserInfo(5, "sdk_LoginRequest", new JSONObject());
        }
        MKTouristLoginMethod touristLoginMethod = new MKTouristLoginMethod();
        touristLoginMethod.device_id = device_id;
        touristLoginMethod.post(new MKLoadingHandler(activity) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goTouristLogin=content:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        loginFail();
                    } else {
                        JSONObject data = jo.optJSONObject("data");
                        if (data == null) {
                            loginFail();
                        } else {

                            // The session values and third_login_type are saved before the
                            // suspension check, so they stay stored even when the login stops as
                            // suspended. loginSuccess later reads third_login_type from here.
                            MKSharedPreferencesUtil.setParam(context, "uuid", data.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(context, "token", data.optString("token"));
                            MKSharedPreferencesUtil.setParam(context, "showName", data.optString("showName"));
                            MKSharedPreferencesUtil.setParam(context, "displayName", data.optString("displayName"));
                            MKSharedPreferencesUtil.setParam(context, "third_login_type", data.optInt("third_login_type"));

                            if (data.optInt("isSuspend") == 1) {
                                String suspendTime = data.optString("suspendTime");
                                String suspendAccount = data.optString("displayName");
                                String suspendReason = data.optString("suspendReason");
                                String note = data.optString("note");
                                Intent intent = new Intent();
                                // The suspension details go to the screen as extras; loginSuccess
                                // is not called, so the login listener gets neither success nor
                                // failure.
                                intent.setClass(context, MKLoginSuspendActivity.class);
                                intent.putExtra("suspendTime", suspendTime);
                                intent.putExtra("suspendAccount", suspendAccount);
                                intent.putExtra("suspendReason", suspendReason);
                                intent.putExtra("note", note);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                                return;
                            }
                            //绑定第三方数据
                            JSONArray bind_third_login_type = data.optJSONArray("bind_third_login_type");
                            jxBindThirdData(bind_third_login_type);

                            Boolean isFreeAccount = false;
                            // Only type 0 is passed to the listener as a free account; any other
                            // type is passed as false.
                            if (data.optInt("third_login_type") == 0) {//三方登录类型（0，游客账号 ; 1,Google账号登陆 ; 2,facebook账号登陆; 6,邮箱登录）

                                isFreeAccount = true;
                            }
                            JSONObject bind_third_login_type_detail = data.optJSONObject("bind_third_login_type_detail");
                            if (bind_third_login_type_detail != null && bind_third_login_type_detail.length() > 0) {//绑定邮箱账号显示邮箱账号
                                // Key "6" of the detail object holds the bound email; optString
                                // gives an empty string when it is absent, and that is stored as
                                // is.
                                MKSharedPreferencesUtil.setParam(context, "email_account", bind_third_login_type_detail.optString("6"));
                            }

                            loginSuccess(data.optString("showName"), isFreeAccount);

                            // Register reports carry a server time worked out by getTime:
                            // current_timestamp plus the local milliseconds since configuration.
                            // Example: current_timestamp 1,700,000 and 2,500 ms elapsed since
                            // timestamp → getTime(1,702,500).
                            if (data.optInt("isNew") == 1) {//是否是首次登录:（0,否；1，是）
                                if (onSubmitTADataListener != null) {
                                    onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("mj_register_time", getTime(current_timestamp + System.currentTimeMillis() - timestamp));
                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            // showWelcome reads third_login_type from preferences, saved above, so
                            // the toast names this session's provider.
                            showWelcome(data.optString("displayName"));

                        }
                    }
                } catch (JSONException e) {

                    loginFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loginFail();
                MKLogger.i(TAG, "onFailure:" + error.toString());
            }
        });
    }

    /**
     * Checks the stored uuid and token again. Error 3 falls back to guest login with account; any
     * other error also falls back to guest login when the stored type is guest, and opens the
     * invalid-login screen when it is third-party. A network failure calls loginFail and shows a
     * toast.
     */
    public void goAutoLogin(String account) {
        //自动登录
        MKAutoLoginMethod autoLoginMethod = new MKAutoLoginMethod();
        autoLoginMethod.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
        autoLoginMethod.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "token", "");
        // No Activity is passed in, so the loading handler and every fallback use the static
        // context.
        autoLoginMethod.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goAutoLogin:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        if (jo.optInt("error") == 3) {//当成游客登录
                            goTouristLogin(context, account);
                        } else {
                            int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
                            if (third_login_type == 0) {
                                goTouristLogin(context, account);
                            } else {
                                showLoginInvalidActivity(account);
                            }
                        }
                    } else {
                        //成功后，重新保存是否游客登录的新参数
                        JSONObject data = jo.optJSONObject("data");
                        if (data == null) {
                            // A successful answer without data goes to showLoginInvalidActivity,
                            // which itself retries as guest when the stored type is 0.
                            showLoginInvalidActivity(account);
                        } else {
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", data.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", data.optString("token"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", data.optString("showName"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", data.optString("displayName"));

                            if (data.optInt("isSuspend") == 1) {
                                String suspendTime = data.optString("suspendTime");
                                String suspendAccount = data.optString("displayName");
                                String suspendReason = data.optString("suspendReason");
                                String note = data.optString("note");
                                Intent intent = new Intent();
                                intent.setClass(context, MKLoginSuspendActivity.class);
                                intent.putExtra("suspendTime", suspendTime);
                                intent.putExtra("suspendAccount", suspendAccount);
                                intent.putExtra("suspendReason", suspendReason);
                                intent.putExtra("note", note);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                                return;
                            }

                            Boolean isFreeAccount = false;
                            if (data.optInt("third_login_type") == 0) {//三方登录类型（0，游客账号 ; 1,Google账号登陆 ; 2,facebook账号登陆; 6,邮箱登录）

                                isFreeAccount = true;
                            }
                            JSONObject bind_third_login_type_detail = data.optJSONObject("bind_third_login_type_detail");
                            if (bind_third_login_type_detail != null && bind_third_login_type_detail.length() > 0) {//绑定邮箱账号显示邮箱账号
                                MKSharedPreferencesUtil.setParam(context, "email_account", bind_third_login_type_detail.optString("6"));
                                // Only email sessions (type 6) add the address to the remembered
                                // list; other types just save it under email_account.
                                if (data.optInt("third_login_type") == 6) {
                                    addEmailAccountList(bind_third_login_type_detail.optString("6"));
                                }
                            }
                            // The login type is stored before loginSuccess, as in guest login, so
                            // its report reads this session's type.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", data.optInt("third_login_type"));//0,游客登录，1，google登录，2，facebook登录，6,email登录
                            loginSuccess(data.optString("showName"), isFreeAccount);
                            JSONArray bind_third_login_type = data.optJSONArray("bind_third_login_type");
                            // Here bindings are parsed after loginSuccess, whereas guest login
                            // parses them before it.
                            jxBindThirdData(bind_third_login_type);
                            showWelcome(data.optString("displayName"));
                        }
                    }
                } catch (JSONException e) {
                    showLoginInvalidActivity(account);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loginFail();
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });
    }


    /**
     * 切换账号，第三方账号登录
     *
     * @param activity
     * @param open_id
     * @param token
     * @param type    1:google;
     *                2:facebook;
     *                6:邮箱
     */
    public void goThreadLogin(Activity activity, String open_id, String token, int type, String psd) {
        // Logs in with a third-party or email credential. The response takes one of three paths:
        // the same uuid as stored (a login to the current account again), a login started from the
        // invalid-login screen, or a real switch to another account.
        MKThreadLoginMethod method = new MKThreadLoginMethod();
        method.open_id = open_id;
        method.token = token;
        method.type = type + "";
        method.psd = psd;
        method.post(new MKLoadingHandler(activity) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "==goThreadLogin==" + content);
                try {
                    JSONObject jo = null;
                    jo = new JSONObject(content);
                    // Errors 4, 5, 11 and 12 map to specific email toasts. Any other non-zero
                    // error goes to switchLoginFail, which picks its text from the stored
                    // switch_type.
                    if (jo.optInt("error") != 0) {
                        if (jo.optInt("error") == 4) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_account_invalid_tv"))).show();
                        } else if (jo.optInt("error") == 5) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_psd_edit_hint_tv"))).show();
                        } else if (jo.optInt("error") == 11) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_psd_input_error_limit_tv"))).show();
                        } else if (jo.optInt("error") == 12) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_code_invalid_tv"))).show();
                        } else {
                            switchLoginFail();
                        }

                    } else {

                        JSONObject data = jo.optJSONObject("data");
                        if (data == null) {
                            switchLoginFail();
                            return;
                        }

                        // Same uuid, and not from the invalid-login screen: the account did not
                        // change. Only screens are closed, tip type 0 is shown and the saved
                        // session is refreshed; switchLoginSuccess is not called and the method
                        // returns.
                        if (((String) MKSharedPreferencesUtil.getParam(context, "uuid", "")).equals(data.optString("uuid")) && !isLoginInvaildIn) {
                            if (data.optInt("third_login_type") == 6) {
                                // isAccountPsd tells which email screens are open. The login path
                                // closes only the login and switch screens, while the register
                                // path also closes the password, code and retrieve screens.
                                if (isAccountPsd) {
                                    //邮箱登录
                                    MKActivityManager.getAppManager().finishActivity(MKEmailLoginActivity.class);
                                    MKActivityManager.getAppManager().finishActivity(MKSwitchAccountActivity.class);
                                } else {
                                    //邮箱注册
                                    MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                                    MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                                    MKActivityManager.getAppManager().finishActivity(MKEmailRetrievePsdActivity.class);
                                    MKActivityManager.getAppManager().finishActivity(MKEmailLoginActivity.class);
                                    MKActivityManager.getAppManager().finishActivity(MKSwitchAccountActivity.class);
                                }
                            } else {
                                // Logins other than email call finishActivity() with no class
                                // argument.
                                MKActivityManager.getAppManager().finishActivity();
                            }

                            goSwitchAccountTipActivity(0);
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", data.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", data.optString("token"));

                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", data.optString("showName"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", data.optString("displayName"));

                            // The login type is saved before the user center is asked to refresh.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", data.optInt("third_login_type"));
                            //绑定第三方数据
                            JSONArray bind_third_login_type = data.optJSONArray("bind_third_login_type");
                            jxBindThirdData(bind_third_login_type);

                            if (onRefreshUserCenterUIListener != null) {
                                onRefreshUserCenterUIListener.refreshUI(0);
                            }

                            return;
                        }

                        // For a different account the session is saved before the suspension
                        // check, as in guest login.
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", data.optString("uuid"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", data.optString("token"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", data.optString("showName"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", data.optString("displayName"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", data.optInt("third_login_type"));


                        if (data.optInt("isSuspend") == 1) {
                            String suspendTime = data.optString("suspendTime");
                            String suspendAccount = data.optString("displayName");
                            String suspendReason = data.optString("suspendReason");
                            String note = data.optString("note");
                            Intent intent = new Intent();
                            intent.setClass(context, MKLoginSuspendActivity.class);
                            intent.putExtra("suspendTime", suspendTime);
                            intent.putExtra("suspendAccount", suspendAccount);
                            intent.putExtra("suspendReason", suspendReason);
                            intent.putExtra("note", note);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            return;
                        }
                        //绑定第三方数据
                        JSONArray bind_third_login_type = data.optJSONArray("bind_third_login_type");
                        jxBindThirdData(bind_third_login_type);

                        JSONObject bind_third_login_type_detail = data.optJSONObject("bind_third_login_type_detail");
                        if (bind_third_login_type_detail != null && bind_third_login_type_detail.length() > 0) {//绑定邮箱账号显示邮箱账号
                            MKSharedPreferencesUtil.setParam(context, "email_account", bind_third_login_type_detail.optString("6"));
                            if (data.optInt("third_login_type") == 6) {
                                addEmailAccountList(bind_third_login_type_detail.optString("6"));
                            }
                        }


                        // When coming from the invalid-login screen, all SDK screens are closed
                        // and this is reported as a normal login rather than a switch, because the
                        // game had no session yet. The invalid-login flow ends here, so later
                        // switches are switches again.
                        if (isLoginInvaildIn) {//判断是否是登陆失败界面提示
                            isLoginInvaildIn = false;
                            MKActivityManager.getAppManager().finishAllActivity();
                            showWelcome(data.optString("displayName"));//弹窗
                            Boolean isFreeAccount = false;
                            if (data.optInt("third_login_type") == 0) {//三方登录类型（0，游客账号 ; 1,Google账号登陆 ; 2,facebook账号登陆；6，邮箱登录）

                                isFreeAccount = true;
                            }
                            loginSuccess(data.optString("showName"), isFreeAccount);

                            return;
                        }


                        // Switch path: the user center refreshes before finishActivity and
                        // switchLoginSuccess run, and switchLoginSuccess reads the type saved
                        // above.
                        if (onRefreshUserCenterUIListener != null) {
                            onRefreshUserCenterUIListener.refreshUI(0);
                        }

                        MKActivityManager.getAppManager().finishActivity();

                        switchLoginSuccess(data.optString("showName"));
                        // A new account shows tip type 1 and sends register and bind reports
                        // chosen by the login type. An existing account instead calls
                        // finishAllActivity and shows the welcome toast.
                        if (data.optInt("isNew") == 1) {//是否是第一次登陆
                            goSwitchAccountTipActivity(1);

                            if (onSubmitTADataListener != null) {
                                onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("mj_register_time", getTime(current_timestamp + System.currentTimeMillis() - timestamp));
                                    onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                    onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());


                                    // Types other than 1, 2 and 6 send only the register reports.
                                    if (data.optInt("third_login_type") == 1) {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_Google", data.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                        jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_name", data.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject);
                                    } else if (data.optInt("third_login_type") == 2) {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_Facebook", data.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                        jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_name", data.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject);
                                    } else if (data.optInt("third_login_type") == 6) {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_email", data.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                        jsonObject = new JSONObject();
                                        jsonObject.put("mj_bind_name", data.optString("third_identifier"));
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            //弹窗
                            MKActivityManager.getAppManager().finishAllActivity();
                            showWelcome(data.optString("displayName"));
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable text goes to switchLoginFail.
                    switchLoginFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only shows a toast; no listener is told.
                MKLogger.i(TAG, "===" + error.toString());
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });
    }


    /**
     * 绑定账号接口
     *
     * @param activity
     * @param open_id
     * @param token
     * @param type    1:google;
     *                2:facebook;
     *                6:邮箱
     */
    public void goThreadBind(Activity activity, String open_id, String token, int type, String psd) {
        // Binds a credential to the stored uuid and token. bindType must be set through
        // setBindType before the call, because each toast, report key and screen-closing choice
        // below reads it rather than type.
        MKThreadBindMethod bindMethod = new MKThreadBindMethod();
        bindMethod.open_id = open_id;
        bindMethod.third_token = token;
        bindMethod.type = type + "";
        bindMethod.password = psd;
        bindMethod.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
        bindMethod.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "token", "");
        bindMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goThreadBind:" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        // Error 10 shows an already-bound toast chosen by bindType; a bindType
                        // other than 1, 2 or 6 shows nothing.
                        if (jo.optInt("error") == 10) {//已绑定
                            if (bindType == 1) {
                                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_binded_google"))).show();
                            } else if (bindType == 2) {
                                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_binded_facebook"))).show();
                            } else if (bindType == 6) {
                                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_binded_email"))).show();
                            }
                        } else if (jo.optInt("error") == 4) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_account_invalid_tv"))).show();
                        } else if (jo.optInt("error") == 5) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_psd_edit_hint_tv"))).show();
                        } else if (jo.optInt("error") == 12) {
                            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_email_code_invalid_tv"))).show();
                        } else {
                            // Other errors go to bindAccountFail, which shows the same
                            // bindType-based toasts as error 10.
                            bindAccountFail();
                        }
                        return;
                    }

                    //绑定成功后获取昵称，用户信息
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        bindAccountFail();
                    } else {
                        // The response carries the uuid and token to keep, so the session is
                        // replaced before the UI listeners refresh.
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", data.optString("uuid"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", data.optString("token"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", data.optString("showName"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", data.optString("displayName"));

                        //刚绑定的第三方数据需要更新，登陆类型更新

                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", data.optInt("third_login_type"));

                        JSONArray bind_third_login_type = data.optJSONArray("bind_third_login_type");
                        jxBindThirdData(bind_third_login_type);

                        JSONObject bind_third_login_type_detail = data.optJSONObject("bind_third_login_type_detail");
                        if (bind_third_login_type_detail != null && bind_third_login_type_detail.length() > 0) {//绑定邮箱账号显示邮箱账号
                            MKSharedPreferencesUtil.setParam(context, "email_account", bind_third_login_type_detail.optString("6"));
                            if (data.optInt("third_login_type") == 6) {
                                addEmailAccountList(bind_third_login_type_detail.optString("6"));
                            }
                        }

                        if (onRefreshUserCenterUIListener != null) {
                            onRefreshUserCenterUIListener.refreshUI(0);

                        }
                        if (onRefreshBindAccountUIListener != null) {
                            onRefreshBindAccountUIListener.refreshUI();
                        }
                        // bindSuccess receives the login type from the response, not bindType.
                        if (onLoginStateListener != null) {
                            onLoginStateListener.bindSuccess(data.optInt("third_login_type"));
                        }

                        //上报
                        if (onSubmitTADataListener != null) {
                            JSONObject jsonObject;
                            if (bindType == 1) {
                                jsonObject = new JSONObject();
                                jsonObject.put("mj_bind_Google", data.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                jsonObject = new JSONObject();
                                jsonObject.put("mj_bind_name", data.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject);
                            } else if (bindType == 2) {
                                jsonObject = new JSONObject();
                                jsonObject.put("mj_bind_Facebook", data.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                jsonObject = new JSONObject();
                                jsonObject.put("mj_bind_name", data.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject);
                            } else if (bindType == 6) {
                                jsonObject = new JSONObject();
                                jsonObject.put("mj_bind_Email", data.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", jsonObject);
                                jsonObject = new JSONObject();
                                jsonObject.put("mj_bind_name", data.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonObject);
                            }
                        }

                        mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_success"))).show();
                        // Email binds close screens by flow. When isAccountPsd is true only the
                        // bind screen closes; otherwise the password, code and register screens
                        // close, plus the bind screen when isEmailAccountBinded is true.
                        if (bindType == 6) {
                            if (isAccountPsd) {//绑定邮箱登录界面，回到邮箱登录界面
                                MKActivityManager.getAppManager().finishActivity(MKEmailBindActivity.class);
                            } else {//非账号密码登录流程，关闭注册相关界面
                                MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailRegisterActivity.class);


                                if (isEmailAccountBinded) {
                                    MKActivityManager.getAppManager().finishActivity(MKEmailBindActivity.class);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    bindAccountFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, "goThreadBind:onFailure");
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });
    }

    /**
     * Finishes initialization at once when UserPolicyActivate is stored. Otherwise it sends the
     * popup reports and opens MKPrivacyActivity with url, and initSuccess is not called here.
     */
    public void showPrivacyActivity(String url) {
        Boolean isPolicyAccepted = (Boolean) MKSharedPreferencesUtil.getParam(context, "UserPolicyActivate", false);
        if (isPolicyAccepted) {
            initSuccess();
        } else {
            if (onSubmitTADataListener != null) {
                onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_popup", new JSONObject());
                onSubmitTADataListener.submitTAUserInfo(5, "sdk_ShowPrivacyDialog", new JSONObject());
            }
            Intent intent = new Intent();
            intent.setClass(context, MKPrivacyActivity.class);
            intent.putExtra("pri_url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void showPrivacyTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKPrivacyTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Guest sessions (stored type 0) retry as guest with account instead of showing the
     * invalid-login screen.
     */
    public void showLoginInvalidActivity(String account) {

        int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        if (third_login_type == 0) {
            goTouristLogin(context, account);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKLoginInvalidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Screen launchers like this one start from the static context with FLAG_ACTIVITY_NEW_TASK and
     * do nothing else unless noted.
     */
    public void goBindAccountActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKBindAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goSwitchAccountActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * type is passed as switch_account_tip: goThreadLogin sends 0 for the same account again and 1
     * for a newly created one.
     */
    public void goSwitchAccountTipActivity(int type) {
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTipActivity.class);
        intent.putExtra("switch_account_tip", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goSwitchAccountTouristTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTouristTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens nothing without a stored uuid. Otherwise SCREEN_PORTRAIT picks the portrait screen and
     * any other orientation value picks the landscape one.
     */
    public void goUserCenterActivity() {
        String uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        if (uuid != null && uuid.length() > 0) {
            if (getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                Intent intent = new Intent();
                intent.setClass(context, MKUserCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MKUserCenterLandscapeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Records num as isEnterGame. For 0 the survey state is fetched first, setting userSurveyOpen,
     * before the center opens; after a network failure the center does not open. Any other num
     * opens the center at once.
     */
    public void goUserCenterActivity(int num) {
        isEnterGame = num;
        if (num == 0) {//申请进入游戏前进入用户中心
            //获取是否有问卷调查
            MKUserSurveyInitMethod userSurveyInitMethod = new MKUserSurveyInitMethod();
            userSurveyInitMethod.role_id = roleID;
            userSurveyInitMethod.server_id = serverID;
            userSurveyInitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
            userSurveyInitMethod.post(new MKAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MKLogger.i(TAG, "initUserSurvey:" + content);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(content);
                        if (jo.optInt("error") != 0) {
                            userSurveyOpen = 0;
                            // An error resets userSurveyOpen to 0, so getUserSurvey stays
                            // inactive.
                            goUserCenterActivity();
                            return;
                        }

                        //成功
                        JSONObject data = jo.optJSONObject("data");
                        if (data == null) {
                            userSurveyOpen = 0;
                            goUserCenterActivity();
                            return;
                        }
                        userSurveyOpen = data.optInt("is_open");
                        goUserCenterActivity();

                    } catch (JSONException e) {
                        // A parse error keeps the earlier userSurveyOpen value and still opens the
                        // center.
                        goUserCenterActivity();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    MKLogger.i(TAG, error.toString());
                    super.onFailure(error);
                }
            });
        } else {
            goUserCenterActivity();
        }
    }

    /**
     * Sends the mj_agreement_entry report before the policy screen opens.
     */
    public void goUserCenterPrivacyActivity() {
        if (onSubmitTADataListener != null) {
            onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_entry", new JSONObject());
        }
        Intent intent = new Intent();
        intent.setClass(context, MKUserCenterPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * "cafe", in any case, opens the NNGLink home through openNaverComment. Other names open the
     * web screen with the lowercased name, which matches the gameCommMap keys.
     */
    public void goGameCommunityWebActivity(String name) {
        if (name.toLowerCase().equals("cafe")) {
            openNaverComment(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKGameCommunityWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("game_community_title", name.toLowerCase());
            context.startActivity(intent);
        }

    }

    public void goUserCenterGameActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKGameCommunityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opened by getUserSurvey after it has filled the survey arrays.
     */
    public void goUserSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserOldNoSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserOldNoSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserOldSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserOldSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserCenterLandscapeActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserCenterLandscapeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes url to any app that handles ACTION_VIEW; NEW_TASK lets a plain Context start it.
     */
    public void openBrowser(Context context, String url) {
        MKLogger.i(TAG, url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The email launchers set flags that goThreadLogin, goThreadBind and the email screens read
     * later, so the flags must be set before the screen opens. Login: isAccountPsd true,
     * activityState 0.
     */
    public void goEmailAccountLoginActivity() {
        isAccountPsd = true;//邮箱账号登录
        isBindRetrievePsd = false;
        activityState = 0;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Bind: activityState 1 and isAccountPsd true, so goThreadBind closes only the bind screen
     * after success.
     */
    public void goEmailAccountBindActivity() {//绑定邮箱账号
        activityState = 1;
        isBindRetrievePsd = false;
        isAccountPsd = true;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailBindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Register: isAccountPsd false, so a later login or bind closes the whole register chain of
     * screens.
     */
    public void goEmailAccountRegisterActivity() {//邮箱账号注册页面
        isRetrievePsd = false;
        isAccountPsd = false;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public void goEmailCodeActivity(String account) {//输入验证码界面
        Intent intent = new Intent();
        intent.setClass(context, MKEmailCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email_account", account);
        context.startActivity(intent);
    }

    public void goEmailPsdActivity(String account, String email_code) {//设置密码界面
        Intent intent = new Intent();
        intent.setClass(context, MKEmailPsdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email_account", account);
        intent.putExtra("email_code", email_code);
        context.startActivity(intent);
    }

    /**
     * Retrieve: isRetrievePsd true and isAccountPsd false; goThreadLogin then closes the retrieve
     * screen along with the others.
     */
    public void goEmailRetrievePsdActivity() {//找回密码界面
        isRetrievePsd = true;
        isAccountPsd = false;


        Intent intent = new Intent();
        intent.setClass(context, MKEmailRetrievePsdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public void goEmailTipActivity(int tip) {
        Intent intent = new Intent();
        intent.setClass(context, MKEmailTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tip_type", tip);
        context.startActivity(intent);
    }

    public void goAccountCancelPriActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelRoleInfoActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelRoleInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelAgainTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelAgainTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelCompleteActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelCompleteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goCodeVerifyActivity(String account) {
        Intent intent = new Intent();
        intent.setClass(context, MKCodeVerifyWeb.class);
        intent.putExtra("emailAccount", account);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prompts for notification permission only when POST_NOTIFICATIONS is not granted on API 33 or
     * later. The prompt shows at most twice in the seven days after the stored time, then the
     * window restarts.
     */
    public void goPostNotifications() {
        Log.d(TAG, "goPostNotificationsActivity");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//没有通知权限
            long current = System.currentTimeMillis();
            // Integer division floors current to midnight UTC. Example: current 90,000,000 ms →
            // 90,000,000 / 86,400,000 = 1 → zero = 86,400,000.
            long zero = current / (1000 * 3600 * 24) * (1000 * 3600 * 24);
            // The default is current itself, so equality below means no time was stored yet.
            long saveCurrent = (long) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "mk_post_notice_time", current);

            int num = (int) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "mk_post_notice_num", 0);

            Log.d(TAG, "saveCurrent=" + saveCurrent);
            Log.d(TAG, "current=" + current);
            Log.d(TAG, "zero=" + zero);

            if (current == saveCurrent) {//首次弹窗
                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_time", current);
                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", num + 1);
                goPostNotificationsActivity();
            } else if (saveCurrent >= zero && saveCurrent <= zero + (1000 * 3600 * 24)) {//记录时间在今天内，不弹窗
            } else if ((current - saveCurrent) < (1000 * 3600 * 24 * 7)) {//在记录时间后的7天内
                // Within seven days but not on the stored day, a second prompt is allowed while
                // num is below 2. The stored time does not move, so the week counts from the first
                // prompt. Example: first prompt day 0 (num 1), prompt on day 2 (num 2), nothing on
                // day 4, reset to num 1 on day 8.
                if (num < 2) {
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", num + 1);
                    goPostNotificationsActivity();
                }
            } else {//记录时间的7天后
                // After seven days the window restarts from now with num 1.
                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_time", current);
                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", 1);
                goPostNotificationsActivity();
            }
        }
    }

    public void goPostNotificationsActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKPostNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Requests an email code for account with ticket and randstr. Any non-zero error or parse
     * error shows the send-limit toast, and success refreshes the code screen through
     * onRefreshPhoneCodeUIListener.
     */
    public void codeSend(String account, String ticket, String randstr) {
        MKEmailGetCodeMethod emailGetCodeMethod = new MKEmailGetCodeMethod();
        emailGetCodeMethod.open_id = account;
        emailGetCodeMethod.ticket = ticket;
        emailGetCodeMethod.randstr = randstr;
        emailGetCodeMethod.post(new MKLoadingHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getEmailCode:" + content);
                JSONObject jo;
                try {
                    jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        mkToast(MKOverseasSDK.context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
                    } else {//成功获取邮箱验证码
                        if (onRefreshPhoneCodeUIListener != null) {
                            onRefreshPhoneCodeUIListener.refreshUI();
                        }
                    }
                } catch (JSONException e) {
                    mkToast(MKOverseasSDK.context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                mkToast(MKOverseasSDK.context, context.getResources().getString(MKResourceUtil.getString(context, "mk_network_error"))).show();
            }
        });
    }

    /**
     * Puts account at the head of the remembered list and removes any later copy. The stored value
     * is the list's toString, so it is parsed by dropping the brackets, removing whitespace and
     * splitting on commas. Example: stored "[b, a]", adding "a" → [a, b, a] → [a, b] → stored "[a,
     * b]".
     */
    public void addEmailAccountList(String account) {
        MKLogger.i(TAG, "addEmailAccountList:" + account);
        List<String> emailAccountListSave = new ArrayList<>();
        String emailAccountSave = (String) MKSharedPreferencesUtil.getParam(context, "email_account_list", "");
        if (emailAccountSave == null || emailAccountSave.length() == 0) {
        } else {
            MKLogger.i(TAG, "emailAccountListSave:" + emailAccountSave);
            //去掉list中字符串两端[]
            String substring = emailAccountSave.substring(1, emailAccountSave.length() - 1);
            //去掉字符串中的空格
            substring = substring.replaceAll("\\s", "");

            // Arrays.asList gives a fixed-size list, hence the copy into a new ArrayList below
            // before add(0, ...).
            String[] arr = substring.split(",");
            emailAccountListSave = Arrays.asList(arr);
        }
        emailAccountList = new ArrayList<String>(emailAccountListSave);

        emailAccountList.add(0, account);

        // The HashSet keeps first occurrences in list order, so the new account stays first and
        // its older copies are dropped.
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (Iterator iter = emailAccountList.iterator(); iter.hasNext(); ) {
            String element = (String) iter.next();
            if (set.add(element))
                newList.add(element);
        }

        emailAccountList.clear();
        emailAccountList.addAll(newList);

        MKSharedPreferencesUtil.setParam(context, "email_account_list", emailAccountList.toString());
        String emailAccountListSaved = (String) MKSharedPreferencesUtil.getParam(context, "email_account_list", "");
        MKLogger.i(TAG, "emailAccountListSave1:" + emailAccountListSaved);
    }

    /**
     * Stores role, server and callback url for getUserSurvey, then asks whether a survey is open.
     * The listener gets true only for is_open 1, and false for any error, missing data, parse
     * failure or network failure.
     */
    public void isUserSurveyOpen(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener onInitUserSurverListener) {
        this.serverID = serverId;
        this.roleID = roleId;
        this.survryCallbackUrl = callbackUrl;
        //获取是否有问卷调查
        MKUserSurveyInitMethod userSurveyInitMethod = new MKUserSurveyInitMethod();
        userSurveyInitMethod.role_id = roleId;
        userSurveyInitMethod.server_id = serverId;
        userSurveyInitMethod.callbackUrl = callbackUrl;
        userSurveyInitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
        userSurveyInitMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "==isUserSurveyOpen==" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    if (jo.optInt("error") != 0) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);
                        }
                        return;
                    }

                    //成功
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);
                        }
                        return;
                    }
                    // userSurveyOpen keeps the raw is_open value, which getUserSurvey checks
                    // against 0.
                    userSurveyOpen = data.optInt("is_open");
                    if (userSurveyOpen == 1) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(true);
                        }
                    } else {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);
                        }
                    }
                } catch (JSONException e) {
                    if (onInitUserSurverListener != null) {
                        onInitUserSurverListener.initUserSurver(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, error.toString());
                super.onFailure(error);
                if (onInitUserSurverListener != null) {
                    onInitUserSurverListener.initUserSurver(false);
                }
            }
        });
    }

    /**
     * Each of the three NNGLink openers starts a screen and sends an mj_community report with name
     * type Home, Sorry or Board.
     */
    public void openNaverComment(Activity activity) {
        Log.e(TAG, "==openNaverComment==");
        NNGLink.startHome(activity);
        if (onSubmitTADataListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_community_name", "Naver");
                jsonObject.put("mj_community_name_type", "Home");
                onSubmitTADataListener.submitTAUserInfo(0, "mj_community", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openNaverCommentSorry(Activity activity) {
        Log.e(TAG, "==openNaverCommentSorry==");
        NNGLink.startSorry(activity);
        if (onSubmitTADataListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_community_name", "Naver");
                jsonObject.put("mj_community_name_type", "Sorry");
                onSubmitTADataListener.submitTAUserInfo(0, "mj_community", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type is passed unchanged to NNGLink.startBoard.
     */
    public void openNaverCommentBoard(Activity activity, int type) {
        Log.e(TAG, "==openNaverCommentBoard==");
        NNGLink.startBoard(activity, type);
        if (onSubmitTADataListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_community_name", "Naver");
                jsonObject.put("mj_community_name_type", "Board");
                onSubmitTADataListener.submitTAUserInfo(0, "mj_community", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a custom toast from the welcome text, a label chosen from the stored login type, and
     * displayName. Example: stored type 2 and name "x" → welcome text + "FCBK:x"; types other than
     * 1, 2 and 6 use "MVFN". An empty displayName shows nothing.
     */
    public void showWelcome(String displayName) {
        int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String type = "MVFN";
        if (third_login_type == 1) {
            type = "GOGL";
        } else if (third_login_type == 2) {
            type = "FCBK";
        } else if (third_login_type == 6) {
            type = "Email";
        }

        if (!TextUtils.isEmpty(displayName)) {

            // The layout, view id and string are resolved by name through MKResourceUtil against
            // the application.
            View inflate = LayoutInflater.from(context.getApplication().getApplicationContext()).inflate(MKResourceUtil.getLayout(context.getApplication(), "mk_welcome_tips"), null);

            TextView messageView = inflate.findViewById(MKResourceUtil.getId(context.getApplication(), "mk_tips_tv"));
            messageView.setText(context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_welcome")) +
                    type + ":" + displayName);
            messageView.setTextSize(14);
            inflate.setPadding(10, 25, 10, 25);
            Toast toast = new Toast(context.getApplication().getApplicationContext());
            toast.setDuration(2000);
            toast.setView(inflate);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
            toast.show();
        }
    }

    /**
     * Builds, but does not show, a centered toast with white text on the mk_toast_shape
     * background; each call in this class chains show().
     */
    public Toast mkToast(Context context, String message) {
        Toast toast = new Toast(context);
        //设置Toast显示的持续时间
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout linearLayout = new LinearLayout(context);
        TextView messageTextView = new TextView(context);
        messageTextView.setText(message);
        messageTextView.setTextColor(Color.WHITE);
        messageTextView.setTextSize(14);
        messageTextView.setPadding(32, 22, 32, 22);
        messageTextView.setGravity(Gravity.CENTER);

        linearLayout.addView(messageTextView);
        linearLayout.setBackgroundResource(MKResourceUtil.getDrawable("mk_toast_shape"));
        toast.setView(linearLayout);
        return toast;
    }



    //初始化评论
    public void initComment() {
        MKLogger.i(TAG, "===initComment===");
        // Prefetches a review flow. reviewInfo stays null if the request fails, and
        // goCommentActivity then skips the flow.
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                MKLogger.i(TAG, "===onComplete===" + task.isSuccessful());
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    /**
     * Sends the mj_comment report whenever a report listener exists. It launches the review flow
     * only when initComment has set both manager and reviewInfo; otherwise onGoogleCommentListener
     * is not called.
     */
    public void goCommentActivity(String reason, OnGoogleCommentListener onGoogleCommentListener) {
        MKLogger.i(TAG, "===goCommentActivity===");
        if (onSubmitTADataListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_comment_reason", reason);

                onSubmitTADataListener.submitTAUserInfo(0, "mj_comment", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (manager != null && reviewInfo != null) {
            Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {

                @Override
                public void onComplete(Task<Void> task) {
                    MKLogger.i(TAG, "===goCommentActivity=onComplete===" + task.isSuccessful());
                    if (task.isSuccessful()) {
                        if (onGoogleCommentListener != null) {
                            onGoogleCommentListener.googleCommentSuceess();
                        }
                        return;
                    }
                    if (onGoogleCommentListener != null) {
                        onGoogleCommentListener.googleCommentFail();
                    }
                }
            });
        }
    }

    /**
     * Fetches the FCM token. Only when onFirebaseTokenListener is set is the token sent to the
     * server with the stored uuid and token and then passed to the game; a failed task only logs.
     */
    private void initFirebaseMsg() {
        MKLogger.i(TAG, "==initFirebaseMsg==");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                        if (!task.isSuccessful()) {
                            MKLogger.i(TAG, "==initFirebaseMsg==onComplete==");
                            return;
                        }
                        // Get new FCM registration token
                        if (onFirebaseTokenListener != null) {
                            //获取Firebase消息的token传值给游戏，上报游戏服
                            MKLogger.i(TAG, "==token==" + task.getResult());
                            MKPushTokenCommitMethod pushTokenCommitMethod = new MKPushTokenCommitMethod();
                            pushTokenCommitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
                            pushTokenCommitMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
                            pushTokenCommitMethod.deviceToken = task.getResult();
                            pushTokenCommitMethod.post(new MKAsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    super.onSuccess(content);
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    super.onFailure(error);
                                }
                            });
                            onFirebaseTokenListener.firebaseToken(task.getResult());
                        }
                    }
                });
    }

    /**
     * Each value is turned into a string with toString before it is logged to Firebase Analytics,
     * so numbers arrive as strings.
     */
    public void commitFirebaseEvent(String event, Map<String, Object> params) {
        MKLogger.i(TAG, "commitFirebaseEvent==" + event + "==" + params.toString());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Starts a Google purchase. A fast second click is ignored, SkuType is saved for later
     * reissue, and a server order is created with adid as the account; on success its token and id
     * are saved and billing starts. An error or a network failure reports payDoneCallBack(3,
     * googleOrderInfo).
     */
    public void payGoogle(Context activity, MKGoogleOrderInfo mkGoogleOrderInfo, String SkuType) {
        if (MKCommonUtil.isFastDoublePayClick()) {
            return;
        }
        // getBudanList reads this saved SkuType and uses inapp when no purchase has been started.
        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "SkuType", SkuType);
        googleOrderInfo = mkGoogleOrderInfo;

        MKGooglePayGetOrderMethod method = new MKGooglePayGetOrderMethod();
        method.account = adid;
        method.postGoogleOrder(mkGoogleOrderInfo, new MKAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "==payGoogle==" + content);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jo != null) {
                    // A missing error key reads as 0 through optInt and counts as an order
                    // created.
                    if (jo.optInt("error") == 0) {
                        JSONObject data = jo.optJSONObject("data");
                        if (data == null) {
                            // An order answer without data also reports 3.
                            googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        } else {
                            String order_id = data.optString("order_id");
                            order_token = data.optString("order_token");
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "order_token", order_token);
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "pay_channel_order_id", order_id);
                            // These three preferences are written before billing starts, so they
                            // exist even if the purchase is then cancelled.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "isBudan", true);

                            if (onSubmitTADataListener != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("mj_product_id", mkGoogleOrderInfo.getProduct_id());
                                    jsonObject.put("mj_receipt_id", order_id);

                                    jsonObject.put("mj_num", mkGoogleOrderInfo.getPrice());
                                    jsonObject.put("mj_u8_order_id", mkGoogleOrderInfo.getGame_order_id());

                                    onSubmitTADataListener.submitTAUserInfo(0, "mj_order_init", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            // googlePay must already exist, because initGooglePay dereferences it
                            // without a check.
                            initGooglePay(activity, SkuType, mkGoogleOrderInfo.getProduct_id(), order_id);
                        }
                    } else {
                        //创建订单失败
                        googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                if (googlePayDoneListener != null) {
                    googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                }
            }
        });

    }

    /**
     * 恢复google订阅
     *
     * @param activity
     * @param googleRecoverInfo
     */
    public void payGoogleRecover(Context activity, MKGoogleRecoverInfo googleRecoverInfo, OnGoogleSubsRecoverListener recoverListener) {

        // The listener is replaced before the double-click check, so a dropped second call still
        // changes which listener gets the result.
        this.recoverDoneListener = recoverListener;

        if (MKCommonUtil.isFastDoubleRecoverClick()) return;

        String SkuType = "subs";//默认恢复订阅类商品

        initGoogleRecover(activity, SkuType, googleRecoverInfo);

    }


    /**
     * Needs googlePay created by initGoogleServer, and casts activity to Activity.
     */
    public void reissueGooglePurchases(Context activity, String SkuType) {
        googlePay.connectAndReissuePurchases((Activity) activity, SkuType);

    }


    /**
     * 初始化sdk google服务
     *
     * @param activity
     */
    public void initGoogleServer(Context activity) {
        // Creates the billing manager once; later calls with another Activity keep the first
        // manager.
        if (googlePay == null) {
            googlePay = new GoogleBillingManager((Activity) activity);
        }
    }


    //获取补单列表
    public void getBudanList() {
        // isFirst makes this run once per instance; later calls do nothing, even after a new
        // login.
        if (isFirst) {
            isFirst = false;
            MKLogger.i(TAG, "补单列表");
            // The reissue uses the SkuType saved by the last payGoogle, or inapp when none was
            // saved.
            reissueGooglePurchases(context, (String) MKSharedPreferencesUtil.getParam(context, "SkuType", "inapp"));
        }
    }


    //商品接口
    public void getGoogleProductList(String serverID, Context activity, OnGoogleProductListener productListener) {
        // Reads the list cached by initSettingParams, sends product_type "1" ids to an inapp query
        // and "3" ids to a subs query, and returns both as one JSON array string; other types are
        // skipped. Any exception, such as no cached list, ends with no callback.
        this.serverID = serverID;
        String skuListJson = (String) MKSharedPreferencesUtil.getParam(activity, "SKuList", "");
        MKLogger.i(TAG, "订单列表" + skuListJson);
        try {
            JSONArray jsonArray = new JSONArray(skuListJson);
            ArrayList skulist = new ArrayList<>();
            ArrayList productSubs = new ArrayList<>();
            ArrayList productAll = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if ("1".equals(object.optString("product_type"))) {
                    skulist.add(object.optString("product_id"));
                } else if ("3".equals(object.optString("product_type"))) {
                    productSubs.add(object.optString("product_id"));
                }
            }
            initGoogleProduct(activity, "inapp", skulist, new OnGoogleProductListListener() {
                @Override
                public void OnProductListCallback(ArrayList productdetailsList) {
                    // The subs query starts only inside the inapp callback, so inapp details come
                    // first in the combined array.
                    productAll.addAll(productdetailsList);
                    initGoogleProduct(activity, "subs", productSubs, new OnGoogleProductListListener() {
                        @Override
                        public void OnProductListCallback(ArrayList productdetailsList) {
                            productAll.addAll(productdetailsList);
                            // The combined list becomes a JSONArray whose string form goes to
                            // productListener.productCallback.
                            JSONArray jsonArray = new JSONArray(productAll);
                            productListener.productCallback(jsonArray.toString());
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Connects for a purchase of SkuType and calls pay once the client is set up. Failure reports
     * 2 and cancel reports 3, both with the order stored by payGoogle; onGooglePurchaseFinish does
     * nothing in this listener.
     */
    private void initGooglePay(Context activity, String SkuType, String product_id, String order_id) {

        googlePay.connectForPurchase((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onBillingClientSetupFinished() {
                googlePay.pay(product_id, order_id);
            }

            @Override
            public void onGooglePurchaseFinish(int payDoneState, String product_id, String googleorderid, String signature,
                                               String payload, long GoogleOrderTime) {

            }

            @Override
            public void onBillingPurchaseFailed() {
                googlePayDoneListener.payDoneCallBack(2, getGoogleOrderInfo());
            }

            @Override
            public void onBillingPurchaseCanel() {
                googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());
            }
        });

    }

    /**
     * Connects, queries purchase history for SkuType and posts the returned receipt data with
     * googleRecoverInfo. The restore listener gets the server error code, or 10001 when the post
     * fails; error 0 also opens MKRecoverSuccessTipActivity.
     */
    private void initGoogleRecover(Context activity, String SkuType, MKGoogleRecoverInfo googleRecoverInfo) {

        googlePay.connectForPurchase((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {

            @Override
            public void onBillingClientSetupFinished() {
                MKLogger.i(TAG, "订阅恢复");
                googlePay.queryPurchaseHistoryAsync(SkuType, new GoogleBillingManager.OnGooglePayOrderRecoverListener() {
                    @Override
                    public void onRecoverFinished(String receiptdata, String extra) {
                        MKLogger.i(TAG, "receipt_data=" + receiptdata);
                        MKGooglePayRecoverOrderMethod method = new MKGooglePayRecoverOrderMethod();
                        method.receipt_data = receiptdata;
                        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
                        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
                        method.postGoogleRecoverOrder(googleRecoverInfo, new MKAsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                JSONObject jo = null;
                                try {
                                    jo = new JSONObject(content);
                                    MKLogger.i(TAG, "==" + jo.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (jo != null) {
                                    // Any parsed response reaches the listener with the server's
                                    // error value, which optInt reads as 0 when the key is
                                    // missing; unparsable text calls neither the listener nor the
                                    // screen.
                                    recoverDoneListener.OnRestoreCallback(jo.optInt("error"));
                                }
                                if (jo != null && jo.optInt("error") == 0) {
                                    //恢复成功
                                    Intent intent = new Intent();
                                    intent.setClass(context, MKRecoverSuccessTipActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                //10001 上报失败
                                MKLogger.i(TAG, "上报失败");
                                recoverDoneListener.OnRestoreCallback(10001);
                            }
                        });
                    }
                });
            }

            @Override
            public void onGooglePurchaseFinish(int payDoneState, String product_id, String googleorderid, String signature,
                                               String payload, long GoogleOrderTime) {

            }

            @Override
            public void onBillingPurchaseFailed() {

            }

            @Override
            public void onBillingPurchaseCanel() {

            }
        });

    }


    /**
     * 获取商品信息
     */
    public void initGoogleProduct(Context activity, String SkuType, ArrayList productList, OnGoogleProductListListener listener) {
        // Connects for a product query and passes the details for productList to listener; the
        // failure and cancel callbacks here do nothing.
        MKLogger.i(TAG, "==initGoogleProduct==");
        // The final 1 is passed through as connectForProductQuery's last argument.
        googlePay.connectForProductQuery((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onBillingClientSetupFinished() {
                MKLogger.i(TAG, "==onBillingClientSetupFinished==");
                googlePay.querySkuDetailsAsync(SkuType, productList, new GoogleBillingManager.onGoogleProductsListener() {
                    @Override
                    public void onProductList(ArrayList product) {
                        // The details list is passed unchanged, and getGoogleProductList appends
                        // it to its combined list.
                        listener.OnProductListCallback(product);
                    }
                });
            }

            @Override
            public void onGooglePurchaseFinish(int payDoneState, String product_id, String googleorderid, String signature,
                                               String payload, long GoogleOrderTime) {

            }

            @Override
            public void onBillingPurchaseFailed() {

            }

            @Override
            public void onBillingPurchaseCanel() {

            }
        }, 1);
    }


    //获取绑定类型   1：google,2:facebook,6:email
    private void jxBindThirdData(JSONArray array) {
        // The flags are cleared first, so a bind missing from array reads as unbound, and a null
        // or empty array leaves all three at 0. Each flag takes the code itself: [1, 6] gives
        // bindGoogle 1, bindFacebook 0, bindEmail 6.
        bindGoogle = 0;
        bindFacebook = 0;
        bindEmail= 0;
        if (array == null) return;
        if (array.length() == 0) return;

        try {
            for (int i = 0; i < array.length(); i++) {

                if ((int) array.get(i) == 1) {
                    bindGoogle = 1;
                } else if ((int) array.get(i) == 2) {
                    bindFacebook = 2;
                } else if ((int) array.get(i) == 6) {
                    bindEmail = 6;
                }
            }
        } catch (JSONException e) {

        }

    }



    public void initSuccess() {

        // The app instance id is fetched asynchronously, while onInitListener.initSuccess is
        // called right away, so firebaseInstallappID may still be null when the game reacts.
        FirebaseAnalytics.getInstance(context).getAppInstanceId()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                        // A failed task has no result, and firebaseInstallappID stays null.
                        if (task.isSuccessful()) {
                            MKLogger.i(TAG, "initSuccess=" + task.getResult());
                            firebaseInstallappID = task.getResult();
                        }

                    }
                });
        if (onInitListener != null) {
            onInitListener.initSuccess();
        }

        // NNGLink is set up only when naverClientId is present and non-null; naverCafeID and
        // naverClientSecret are passed as read, possibly null.
        if (getParamsMap().containsKey("naverClientId") && getParamsMap().get("naverClientId") != null) {
            //初始化naver
            NNGLink.initModule(context, getParamsMap().get("naverCafeID"), getParamsMap().get("naverClientId"), getParamsMap().get("naverClientSecret"));
        }
    }

    public void setFirebaseUserID(String id) {
        FirebaseAnalytics.getInstance(context).setUserId(id);
    }


    /**
     * Sends the sdk_InitFail report, then tells the init listener; each failing branch of
     * initSettingParams ends here.
     */
    private void initFail() {
        if (onSubmitTADataListener != null) {
            onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitFail", new JSONObject());
        }

        if (onInitListener != null) {
            onInitListener.initFail();
        }
    }

    /**
     * Reached from guest-login failures and from an auto-login network failure.
     */
    public void loginFail() {
        if (onLoginStateListener != null) {
            onLoginStateListener.loginFail();
        }
    }

    /**
     * token receives the showName value from each caller. The login-method report reads
     * third_login_type from preferences, so callers save it first, and an unknown type sends an
     * empty object. The last three calls prepare review, push token and billing for the session.
     */
    private void loginSuccess(String token, Boolean isFreeLogin) {
        if (onLoginStateListener != null) {
            onLoginStateListener.loginSuccess(token, isFreeLogin);
        }

        int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        try {
            JSONObject jsonObject = new JSONObject();
            if (third_login_type == 0) {
                jsonObject.put("mj_login_method", "visitor");
            } else if (third_login_type == 1) {
                jsonObject.put("mj_login_method", "google");
            } else if (third_login_type == 2) {
                jsonObject.put("mj_login_method", "facebook");
            } else if (third_login_type == 6) {
                jsonObject.put("mj_login_method", "email");
            }
            if (onSubmitTADataListener != null) {
                onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initComment();
        initFirebaseMsg();
        initGoogleServer(context);

    }

    /**
     * Unlike loginSuccess it has no visitor case and starts no review, push or billing setup.
     */
    private void switchLoginSuccess(String token) {
        if (onLoginStateListener != null) {
            onLoginStateListener.switchLoginSuccess(token);
        }

        int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        try {
            JSONObject jsonObject = new JSONObject();
            if (third_login_type == 1) {
                jsonObject.put("mj_login_method", "google");
            } else if (third_login_type == 2) {
                jsonObject.put("mj_login_method", "facebook");
            } else if (third_login_type == 6) {
                jsonObject.put("mj_login_method", "email");
            }


            if (onSubmitTADataListener != null) {
                onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text comes from the stored switch_type (1, 2 or 6); any other value shows a toast with
     * empty text.
     */
    public void switchLoginFail() {
        String toastStr = "";
        if ((int) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "switch_type", 0) == 1) {
            toastStr = MKOverseasSDK.context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_google"));
        } else if ((int) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "switch_type", 0) == 2) {
            toastStr = MKOverseasSDK.context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
        } else if ((int) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "switch_type", 0) == 6) {
            toastStr = MKOverseasSDK.context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_email"));
        }

        mkToast(MKOverseasSDK.context, toastStr).show();
    }

    /**
     * Uses the same already-bound strings as error 10 in goThreadBind; a bindType other than 1, 2
     * or 6 shows nothing.
     */
    public void bindAccountFail() {
        if (bindType == 1) {
            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_binded_google"))).show();
        } else if (bindType == 2) {
            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_binded_facebook"))).show();
        } else if (bindType == 6) {
            mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_bind_account_binded_email"))).show();
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MKLogger.i(TAG, "onActivityResult==" + requestCode);
    }


    /**
     * Formats a millisecond value as yyyy-MM-dd HH:mm:ss.SSS in the default time zone. Example: 0
     * in a UTC zone prints 1970-01-01 00:00:00.000.
     */
    public String getTime(Long current_time) {
        Date date = new Date(current_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());//格式精确到毫秒
        String time = format.format(date);
        MKLogger.i(TAG, "getTime==" + current_time + "==" + time);
        return time;
    }

    /*
     * 配置更新时回调方法
     */
    public void onSDKConfigurationChanged(Configuration newConfig) {
    }

    public void onSDKAttachBaseContext(Context base) {
    }

    public void onSDKTerminate() {

    }


    public Application getApplication() {
        return application;
    }

    /**
     * Returns the Activity last stored by an entry point; null before any of them runs.
     */
    public static Activity getContext() {
        return context;
    }

    /**
     * An empty map until initMKOverseasSDK replaces it with the game's map.
     */
    public static HashMap<String, String> getParamsMap() {
        return paramsMap;
    }


    public OnGooglePayDoneListener getGooglePayDoneListener() {
        return googlePayDoneListener;
    }

    public void setGooglePayDoneListener(OnGooglePayDoneListener googlePayDoneListener) {
        this.googlePayDoneListener = googlePayDoneListener;
    }

    /**
     * Read by the failure and cancel callbacks of initGooglePay.
     */
    public MKGoogleOrderInfo getGoogleOrderInfo() {
        return googleOrderInfo;
    }

    public void setGoogleOrderInfo(MKGoogleOrderInfo googleOrderInfo) {
        this.googleOrderInfo = googleOrderInfo;
    }

    public void setRecoverDoneListener(OnGoogleSubsRecoverListener recoverDoneListener) {
        this.recoverDoneListener = recoverDoneListener;
    }

    public GoogleBillingManager getGooglePay() {
        return googlePay;
    }

    public void setGooglePay(GoogleBillingManager googlePay) {
        this.googlePay = googlePay;
    }

    public MKOverseaUserInfo getMkOverseaUserInfo() {
        return mkOverseaUserInfo;
    }

    public void setMkOverseaUserInfo(MKOverseaUserInfo mkOverseaUserInfo) {
        this.mkOverseaUserInfo = mkOverseaUserInfo;
    }

    public OnInitListener getOnInitListener() {
        return onInitListener;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getUser_policy() {
        return user_policy;
    }

    public void setUser_policy(String user_policy) {
        this.user_policy = user_policy;
    }

    public String getGoogleAppID() {
        return googleAppID;
    }

    public void setGoogleAppID(String googleAppID) {
        this.googleAppID = googleAppID;
    }

    public int getGoogleOpenState() {
        return googleOpenState;
    }

    public void setGoogleOpenState(int googleOpenState) {
        this.googleOpenState = googleOpenState;
    }

    public int getFacebookOpenState() {
        return facebookOpenState;
    }

    public void setFacebookOpenState(int facebookOpenState) {
        this.facebookOpenState = facebookOpenState;
    }

    /**
     * Returns the live list that initSettingParams clears and refills, not a copy.
     */
    public ArrayList<String> getLoginTypeSetting() {
        return loginTypeSetting;
    }

    public void setLoginTypeSetting(ArrayList<String> loginTypeSetting) {
        this.loginTypeSetting = loginTypeSetting;
    }

    public OnRefreshUserCenterUIListener getOnRefreshUserCenterUIListener() {
        return onRefreshUserCenterUIListener;
    }

    public void setOnRefreshUserCenterUIListener(OnRefreshUserCenterUIListener onRefreshUserCenterUIListener) {
        this.onRefreshUserCenterUIListener = onRefreshUserCenterUIListener;
    }

    public int getBindGoogle() {
        return bindGoogle;
    }

    public void setBindGoogle(int bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public int getBindFacebook() {
        return bindFacebook;
    }

    public void setBindFacebook(int bindFacebook) {
        this.bindFacebook = bindFacebook;
    }

    public OnRefreshBindAccountUIListener getOnRefreshBindAccountUIListener() {
        return onRefreshBindAccountUIListener;
    }

    public void setOnRefreshBindAccountUIListener(OnRefreshBindAccountUIListener onRefreshBindAccountUIListener) {
        this.onRefreshBindAccountUIListener = onRefreshBindAccountUIListener;
    }

    public Boolean getBindGoogleBtn() {
        return isBindGoogleBtn;
    }

    public void setBindGoogleBtn(Boolean bindGoogleBtn) {
        isBindGoogleBtn = bindGoogleBtn;
    }

    public Boolean getLoginInvaildIn() {
        return isLoginInvaildIn;
    }

    /**
     * goThreadLogin clears this once the invalid-login path completes, so it must be set before a
     * login started from that screen.
     */
    public void setLoginInvaildIn(Boolean loginInvaildIn) {
        isLoginInvaildIn = loginInvaildIn;
    }

    public Map<String, String> getGameCommMap() {
        return gameCommMap;
    }

    public void setGameCommMap(Map<String, String> gameCommMap) {
        this.gameCommMap = gameCommMap;
    }

    public ArrayList<String> getGameCommList() {
        return gameCommList;
    }

    public void setGameCommList(ArrayList<String> gameCommList) {
        this.gameCommList = gameCommList;
    }

    public OnFirebaseTokenListener getOnFirebaseTokenListener() {
        return onFirebaseTokenListener;
    }

    public void setOnFirebaseTokenListener(OnFirebaseTokenListener onFirebaseTokenListener) {
        this.onFirebaseTokenListener = onFirebaseTokenListener;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public int getUserSurveyOpen() {
        return userSurveyOpen;
    }

    public void setUserSurveyOpen(int userSurveyOpen) {
        this.userSurveyOpen = userSurveyOpen;
    }

    public int getUserSurveyNum() {
        return userSurveyNum;
    }

    public void setUserSurveyNum(int userSurveyNum) {
        this.userSurveyNum = userSurveyNum;
    }

    public String[] getUserSurveyTime() {
        return userSurveyTime;
    }

    public void setUserSurveyTime(String[] userSurveyTime) {
        this.userSurveyTime = userSurveyTime;
    }

    public List<String[]> getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(List<String[]> giftIcon) {
        this.giftIcon = giftIcon;
    }

    public List<String[]> getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(List<String[]> giftNum) {
        this.giftNum = giftNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String[] getUserSurveyUrl() {
        return userSurveyUrl;
    }

    public void setUserSurveyUrl(String[] userSurveyUrl) {
        this.userSurveyUrl = userSurveyUrl;
    }

    public int getIsEnterGame() {
        return isEnterGame;
    }

    public void setIsEnterGame(int isEnterGame) {
        this.isEnterGame = isEnterGame;
    }

    public String getCompany_entity() {
        return company_entity;
    }

    public void setCompany_entity(String company_entity) {
        this.company_entity = company_entity;
    }

    public OnSubmitTADataListener getOnSubmitTADataListener() {
        return onSubmitTADataListener;
    }

    public void setOnSubmitTADataListener(OnSubmitTADataListener onSubmitTADataListener) {
        this.onSubmitTADataListener = onSubmitTADataListener;
    }

    public long getCurrent_timestamp() {
        return current_timestamp;
    }

    public void setCurrent_timestamp(long current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    public String getPhoneLanguage() {
        return phoneLanguage;
    }

    public void setPhoneLanguage(String phoneLanguage) {
        this.phoneLanguage = phoneLanguage;
    }

    public int getUserOldSurveyNum() {
        return userOldSurveyNum;
    }

    public void setUserOldSurveyNum(int userOldSurveyNum) {
        this.userOldSurveyNum = userOldSurveyNum;
    }

    public String[] getUserOldSurveyTime() {
        return userOldSurveyTime;
    }

    public void setUserOldSurveyTime(String[] userOldSurveyTime) {
        this.userOldSurveyTime = userOldSurveyTime;
    }

    public List<String[]> getGiftOldIcon() {
        return giftOldIcon;
    }

    public void setGiftOldIcon(List<String[]> giftOldIcon) {
        this.giftOldIcon = giftOldIcon;
    }

    public List<String[]> getGiftOldNum() {
        return giftOldNum;
    }

    public void setGiftOldNum(List<String[]> giftOldNum) {
        this.giftOldNum = giftOldNum;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(int bindEmail) {
        this.bindEmail = bindEmail;
    }

    public int getActivityState() {
        return activityState;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public Boolean getRoleNodata() {
        return isRoleNodata;
    }

    public void setRoleNodata(Boolean roleNodata) {
        isRoleNodata = roleNodata;
    }

    public Boolean getRetrievePsd() {
        return isRetrievePsd;
    }

    public void setRetrievePsd(Boolean retrievePsd) {
        isRetrievePsd = retrievePsd;
    }

    public int getBindType() {
        return bindType;
    }

    /**
     * Must be set before goThreadBind, since it controls that method's toasts, reports and screen
     * closing.
     */
    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public Boolean getAccountPsd() {
        return isAccountPsd;
    }

    public void setAccountPsd(Boolean accountPsd) {
        isAccountPsd = accountPsd;
    }

    public OnRefreshEmailBindAccountUIListener getOnRefreshEmailBindAccountUIListener() {
        return onRefreshEmailBindAccountUIListener;
    }

    public void setOnRefreshEmailBindAccountUIListener(OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener) {
        this.onRefreshEmailBindAccountUIListener = onRefreshEmailBindAccountUIListener;
    }

    public Boolean getBindRetrievePsd() {
        return isBindRetrievePsd;
    }

    public void setBindRetrievePsd(Boolean bindRetrievePsd) {
        isBindRetrievePsd = bindRetrievePsd;
    }

    /**
     * Returns the list as last rebuilt by addEmailAccountList; it is not reloaded from preferences
     * here.
     */
    public List<String> getEmailAccountList() {
        return emailAccountList;
    }

    public void setEmailAccountList(List<String> emailAccountList) {
        this.emailAccountList = emailAccountList;
    }

    public Boolean getEmailAccountBinded() {
        return isEmailAccountBinded;
    }

    public void setEmailAccountBinded(Boolean emailAccountBinded) {
        isEmailAccountBinded = emailAccountBinded;
    }

    public String getDelete_user_policy() {
        return delete_user_policy;
    }

    public void setDelete_user_policy(String delete_user_policy) {
        this.delete_user_policy = delete_user_policy;
    }

    /**
     * Replaces the local anchor that getTime arithmetic pairs with current_timestamp.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public long getTimestamp() {
        return this.timestamp;
    }

    public int getEmailOpenState() {
        return emailOpenState;
    }

    public void setEmailOpenState(int emailOpenState) {
        this.emailOpenState = emailOpenState;
    }

    public String getGooglePayType() {
        return googlePayType;
    }

    public void setGooglePayType(String googlePayType) {
        this.googlePayType = googlePayType;
    }

    public int getIronsource_server_callback_open() {
        return ironsource_server_callback_open;
    }

    public void setIronsource_server_callback_open(int ironsource_server_callback_open) {
        this.ironsource_server_callback_open = ironsource_server_callback_open;
    }

    /**
     * Live list of open third_login entries, rebuilt by initSettingParams.
     */
    public ArrayList<JSONObject> getThirdLoginList() {
        return thirdLoginList;
    }

    public int getPic_code_open() {
        return pic_code_open;
    }

    public void setPic_code_open(int pic_code_open) {
        this.pic_code_open = pic_code_open;
    }

    public String getPic_code_platform_id() {
        return pic_code_platform_id;
    }

    public void setPic_code_platform_id(String pic_code_platform_id) {
        this.pic_code_platform_id = pic_code_platform_id;
    }

    public String getPic_code_url() {
        return pic_code_url;
    }

    public void setPic_code_url(String pic_code_url) {
        this.pic_code_url = pic_code_url;
    }

    public OnRefreshPhoneCodeUIListener getOnRefreshPhoneCodeUIListener() {
        return onRefreshPhoneCodeUIListener;
    }

    public void setOnRefreshPhoneCodeUIListener(OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener) {
        this.onRefreshPhoneCodeUIListener = onRefreshPhoneCodeUIListener;
    }

    public String getSurvryCallbackUrl() {
        return survryCallbackUrl;
    }

    public void setSurvryCallbackUrl(String survryCallbackUrl) {
        this.survryCallbackUrl = survryCallbackUrl;
    }

    /**
     * Null until the asynchronous lookup in initSuccess succeeds.
     */
    public String getFirebaseInstallappID() {
        return firebaseInstallappID;
    }

    public void setFirebaseInstallappID(String firebaseInstallappID) {
        this.firebaseInstallappID = firebaseInstallappID;
    }

    /**
     * The url last given to initMKOverseasSDK, getServerTime or setSdkUrl.
     */
    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }
}
