/*
 * Connects a game's U8 layer to an overseas platform SDK (MKOverseasSDK) and to ThinkingAnalytics,
 * AppsFlyer, IronSource rewarded video and Naver community pages. initSDK(SDKParams) reads the
 * config keys, sets up analytics, attribution, ads and Naver, then asks the platform server for
 * the time and passes that time, or the device clock on failure, to initOtherSDK. initOtherSDK
 * starts the platform SDK with listeners that relay init, login, payment, push and analytics
 * results back to U8SDK. State is shared across calls: taInstance feeds submitTAData, server_id
 * and role_id from submitExtraData feed gameRewardVideoAd, and the listener and info stored per ad
 * request are read by the IronSource callbacks. Most methods reach objects that initSDK sets up,
 * so it runs first.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.analytics.UDAgent;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.utils.GUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide object: every caller goes through getInstance, so the listener fields below
 * hold only the most recently registered listener.
 */
public class MKU8OverseasSDK {
    public static final String TAG = "TFSDK";
    private static MKU8OverseasSDK instance;
    /**
     * Platform credentials read from MK_GAME_ID, MK_GAME_KEY and MK_GAME_SECRET and handed to
     * initMKOverseasSDK in initOtherSDK; game_id is also sent as sub_game_id with each rewarded
     * video request.
     */
    private String game_id, game_key, game_secret;
    private ThinkingAnalyticsSDK taInstance;
    /**
     * Read from MK_SCREEN_ORIENTATION and passed unchanged to initMKOverseasSDK.
     */
    private int screenOrientation = 0;
    /**
     * Set in the activity onCreate callback and read and cleared by loginSuccess, so a push-opened
     * launch is reported once.
     */
    private Boolean isFirebasePush = false;
    private String naver_cafe_id;
    private String naver_app_id;
    private String naver_app_key;
    private String TA_APP_ID;
    private String TA_SERVER_URL;
    /**
     * The same base URL serves both the server time request in initSDK and the platform init in
     * initOtherSDK.
     */
    private String game_server_url;
    private String appsflyer;
    private String ironSourceAppkey;
    /**
     * Copied from the platform at each gameRewardVideoAd call; a value of 1 makes the close
     * callback report true, any other value reports false.
     */
    private int ironsource_server_callback_open;

    /**
     * Both are replaced by every gameRewardVideoAd call, so IronSource callbacks always report to
     * the most recent request, even if an earlier ad is still showing.
     */
    private RewardVideoAdListener rewardVideoAdListener;
    private RewardVideoAdInfo rewardVideoAdInfo;
    /**
     * Strings taken from the last submitExtraData call (the server id is an int turned into text,
     * so 0 becomes "0"); they stay null until that call and are then sent with rewarded video
     * requests.
     */
    private String server_id, role_id;
    public MKU8OverseasSDK() {
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static MKU8OverseasSDK getInstance() {
        if (instance == null) {
            instance = new MKU8OverseasSDK();
        }
        return instance;
    }


    /**
     * Parsing must come first because the private initSDK reads every field parseSDKParams fills.
     */
    public void initSDK(SDKParams sdkParams){
        parseSDKParams(sdkParams);
        initSDK();
    }

    /**
     * Sets up the services in a fixed order: analytics, then the asynchronous server time request
     * that leads to platform init, then AppsFlyer, activity lifecycle hooks, IronSource and Naver;
     * the platform init may finish after this method returns.
     */
    private void initSDK() {
        Log.e(TAG, "=======initSDK===");
        // taInstance must be set before anything else here. submitTAData silently drops
        // every call while it is null, and initOtherSDK, the ad callbacks and the AppsFlyer extra
        // data all read it.
        taInstance = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(
                U8SDK.getInstance().getContext(), TA_APP_ID, TA_SERVER_URL));
        // A first clock correction from an NTP host; initSuccess later calibrates again with the
        // platform server timestamp.
        ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");
        try {
            // Super properties are attached to every event tracked afterwards, so each event
            // carries the channel and the SDK version strings.
            JSONObject superProperties = new JSONObject();
            superProperties.put("mj_log_channel", U8SDK.getInstance().getCurrChannel());
            superProperties.put("mj_mujoy_version", "1.8.7");
            superProperties.put("mj_mujoy_develop_version", "1.8.7.1");
            taInstance.setSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Before any role is known, the device Android ID serves as the analytics distinct id;
        // submitExtraData later logs in with a "serverId_roleId" account id.
        taInstance.identify(getAndroidId(U8SDK.getInstance().getContext()));
        // Auto-tracked events are sent by the analytics library itself, without calls to
        // submitTAData.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        // automatically track the event of "install"
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        // automatically track the event of "start"
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        // automatically track the event of "end"
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        // automatically track the event of "page browsing"
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        // automatically track the event of "click"
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        //automatically track the event of crash
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

        taInstance.enableAutoTrack(eventTypeList);

        // The request is asynchronous and both outcomes call initOtherSDK, so platform init
        // happens whether or not the server answers; on failure the device clock is formatted by
        // getTime instead.
        MKOverseasSDK.getInstance().getServerTime(U8SDK.getInstance().getContext(), game_server_url, new OnTimeListener() {
            @Override
            public void getTimeSuccess(String time) {
                initOtherSDK(time);
            }

            @Override
            public void getTimeFail() {
                initOtherSDK(getTime(System.currentTimeMillis()));
            }
        });
        // The attribution callbacks only log what AppsFlyer returns; nothing here stores or
        // forwards it.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            /* Returns the attribution data. */
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.e(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.e(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // The collection flags are set after init and before start, so they are in place when
        // tracking begins.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(appsflyer, conversionListener, U8SDK.getInstance().getApplication().getApplicationContext());
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().start(U8SDK.getInstance().getApplication().getApplicationContext());
        // Links AppsFlyer data to the analytics user; the account id starts empty and
        // submitExtraData replaces this map with the role's account id once a role logs in.
        HashMap<String, Object> aflyer = new HashMap<String, Object>();
        aflyer.put("ta_distinct_id", taInstance.getDistinctId());
        aflyer.put("ta_account_id", "");
        AppsFlyerLib.getInstance().setAdditionalData(aflyer);

        // Hooks the game activity's lifecycle: push detection, IronSource pause and resume, and
        // forwarding activity results to the platform.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();
                // isFirebasePush is only updated when the launch intent has extras. With no extras
                // it keeps its previous value, false by default. loginSuccess reads and clears it to
                // report a push-driven login.
                if (U8SDK.getInstance().getContext().getIntent().getExtras() != null) {
                    if (U8SDK.getInstance().getContext().getIntent().getExtras().containsKey("google.message_id")) {
                        Log.d(TAG, "onCreate: google.message_id");
                        isFirebasePush = true;
                    } else {
                        isFirebasePush = false;
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                Bundle bundle = intent.getExtras();
                // A push tapped while the app is already running arrives here and is reported at
                // once with an empty parameter map, unlike a cold start, which waits for
                // loginSuccess.
                if (bundle != null && bundle.containsKey("google.message_id")) {
                    Log.d("U8SDK", "onNewIntent==1:google.message_id");
                    Map<String, Object> pushparam = new HashMap<>();
                    MKOverseasSDK.getInstance().commitFirebaseEvent("fbs_push_login", pushparam);
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                // IronSource has to follow the activity's resume and pause to manage ad state, so
                // both calls sit in the matching lifecycle hooks.
                IronSource.onResume(U8SDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                super.onPause();
                IronSource.onPause(U8SDK.getInstance().getContext());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Platform login and payment screens report back through activity results, so
                // every result is passed on.
                MKOverseasSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        IntegrationHelper.validateIntegration(U8SDK.getInstance().getContext());
        // The IronSource user id is the analytics distinct id as it stands now, before any role
        // login changes the account id.
        IronSource.setUserId(taInstance.getDistinctId());
        IronSource.init(U8SDK.getInstance().getContext(), ironSourceAppkey);
        // Translates IronSource rewarded video events into analytics events and calls on the
        // listener stored by gameRewardVideoAd.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /*
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(TAG, "===onRewardedVideoAdOpened===");
                JSONObject jsonObject = new JSONObject();
                // Only the ads_type entry of the request's event data is copied; with no stored
                // info or no event data the event is sent with an empty property object.
                if (rewardVideoAdInfo != null && rewardVideoAdInfo.getEventData() != null) {
                    try {
                        jsonObject.put("ads_type", rewardVideoAdInfo.getEventData().get("ads_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                submitTAData(0,"mj_ad_init", jsonObject);
            }

            /*
             * Invoked when the RewardedVideo ad view is about to be closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG, "===onRewardedVideoAdClosed===");
                if (rewardVideoAdListener != null) {
                    // The flag the game receives tells it whether server-side reward callbacks are
                    // enabled for this request.
                    if (ironsource_server_callback_open == 1) {
                        rewardVideoAdListener.onRewardVideoAdClose(true);
                    } else {
                        rewardVideoAdListener.onRewardVideoAdClose(false);
                    }
                }
            }

            /*
             * Invoked when there is a change in the ad availability status.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.e(TAG, "===onRewardedVideoAvailabilityChanged===" + available);
                // Only a change to available is forwarded; losing availability is logged and not
                // reported.
                if (available) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onRequestADSuccess();
                    }
                }
            }

            /*
             * Invoked when the video ad starts playing.
             */

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e(TAG, "===onRewardedVideoAdStarted===");
            }

            /*
             * Invoked when the video ad finishes playing.
             */

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e(TAG, "===onRewardedVideoAdEnded===");
                // The game hears onRewardVideoAdComplete once, from onRewardedVideoAdRewarded.
            }

            /*
             * Invoked when the user completed the video and should be rewarded.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.e(TAG, "===onRewardedVideoAdRewarded===" + placement.getPlacementAvailabilitySettings());
                JSONObject jsonObject = new JSONObject();
                if (rewardVideoAdInfo != null && rewardVideoAdInfo.getEventData() != null) {
                    try {
                        jsonObject.put("ads_type", rewardVideoAdInfo.getEventData().get("ads_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The analytics finish event is sent even when no listener is stored; the game
                // callback and the af_showads report need one.
                submitTAData(0,"mj_ad_finish", jsonObject);
                if (rewardVideoAdListener != null){
                    rewardVideoAdListener.onRewardVideoAdComplete();
                    // Reported as data type 6 through submitOtherData, which sends it to UDAgent
                    // and then to AppsFlyer and Firebase through gameEvent.
                    submitOtherData(6, "af_showads",rewardVideoAdInfo.getEventData());
                }
            }

            /*
             * Invoked when showing a rewarded video has failed.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                Log.e(TAG, "===onRewardedVideoAdShowFailed===" + error.getErrorCode() + "==" + error.getErrorMessage());
                if (rewardVideoAdListener != null) {
                    // The IronSource error code goes to the same failure callback that
                    // gameRewardVideoAd calls with 1000 when no ad is ready.
                    rewardVideoAdListener.onRequestADFail(error.getErrorCode());

                }
            }

            /*
             * Invoked when the end user clicked on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.e(TAG, "===onRewardedVideoAdClicked===");
            }
        });
        // Stores the AppsFlyer device id in U8SDK; gameEvent also attaches this id to every event
        // as device_id.
        U8SDK.getInstance().setAfID(AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        NNGLink.initModule(U8SDK.getInstance().getContext(), naver_cafe_id, naver_app_id, naver_app_key);
    }

    /**
     * Receives a formatted time string, either the server's or the device's, and starts the
     * platform SDK with five listeners; it then records device activation in analytics, using a
     * preference flag to tell the first launch from later ones.
     */
    private void initOtherSDK(String time){
        Log.e(TAG, "==initOtherSDK==");
        // Keys the platform SDK expects for game credentials and Naver settings; values are the
        // fields filled by parseSDKParams.
        HashMap<String, String> param = new HashMap<>();
        param.put("game_id", game_id);
        param.put("game_key", game_key);
        param.put("game_secret", game_secret);
        param.put("naverCafeID", naver_cafe_id);
        param.put("naverClientId", naver_app_id);
        param.put("naverClientSecret", naver_app_key);
        MKOverseasSDK.getInstance().initMKOverseasSDK(U8SDK.getInstance().getContext(), game_server_url, param, screenOrientation, new OnInitListener() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "===initSuccess===" + MKOverseasSDK.getInstance().getCurrent_timestamp());
                // On success U8SDK gets the device id, the analytics preset properties as a JSON
                // string and result code 1; the clock calibration then uses the platform's server
                // timestamp.
                U8SDK.getInstance().setDistinctID(getAndroidId(U8SDK.getInstance().getContext()));
                U8SDK.getInstance().setPresetProperties(
                        taInstance.getPresetProperties()
                                .toEventPresetProperties()
                                .toString());
                U8SDK.getInstance().onResult(1, "initSuccess");
                ThinkingAnalyticsSDK.calibrateTime(MKOverseasSDK.getInstance().getCurrent_timestamp());
            }

            @Override
            public void initFail() {
                Log.e(TAG, "===initFail===");
                // Failure is reported to the game as result code 2, with no retry here.
                U8SDK.getInstance().onResult(2, "initFail");
            }

            @Override
            public void exitAppCallBack() {
                Log.e(TAG, "===exitAppCallBack===");
                U8SDK.getInstance().getContext().finish();
                // Finishing the activity and then exiting ends the whole process, not just the
                // screen.
                System.exit(0);
            }
        }, new OnLoginStateListener() {
            @Override
            public void loginSuccess(String username, final Boolean isVisitor) {
                Log.e(TAG, "===loginSuccess===" + username + "==" + isVisitor);
                // Push-opened cold starts are reported as fbs_push_login at their first login, after
                // the platform session exists.
                if (isFirebasePush) {
                    isFirebasePush = false;
                    Map<String, Object> pushParam = new HashMap<>();
                    MKOverseasSDK.getInstance().commitFirebaseEvent("fbs_push_login", pushParam);
                }
                // The login result handed to the game is a JSON string such as
                // {"platformUserName":"abc"}, built after the visitor flag and Firebase
                // installation id are stored in U8SDK.
                U8SDK.getInstance().setIsVisitor(isVisitor);
                U8SDK.getInstance().setFbAppInstanceID(MKOverseasSDK.getInstance().getFirebaseInstallappID());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platformUserName", username);
                    Map<String, Object> loginParam = new HashMap<>();
                    // Each login is reported as data type 8 with event login_pid and an empty map,
                    // to which gameEvent adds device_id.
                    submitOtherData(8, "login_pid", loginParam);
                    U8SDK.getInstance().onLoginResult(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFail() {
                Log.e(TAG, "===loginFail===");
                U8SDK.getInstance().onResult(U8Platform.CODE_LOGIN_FAIL, "loginFail");
            }

            @Override
            public void bindSuccess(int isBind) {
                Log.e(TAG, "===bindSuccess===" + isBind);
                // A successful bind is result code 36 to the game, then data type 9 with event
                // account_bind to the other channels.
                U8SDK.getInstance().onResult(36, "bindSuccess");
                Map<String, Object> bindParam = new HashMap<>();
                submitOtherData(9, "account_bind", bindParam);
            }

            @Override
            public void switchLoginSuccess(String username) {
                // A switched account is always marked as not a visitor, unlike loginSuccess, which
                // takes the flag from the platform.
                U8SDK.getInstance().setIsVisitor(false);
                U8SDK.getInstance().setFbAppInstanceID(MKOverseasSDK.getInstance().getFirebaseInstallappID());
                Log.e(TAG, "===switchLoginSuccess===" + username);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platformUserName", username);
                    Map<String, Object> loginParam = new HashMap<>();
                    submitOtherData(8, "login_pid", loginParam);
                    U8SDK.getInstance().onSwitchAccount(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnGooglePayDoneListener() {
            @Override
            public void payDoneCallBack(int result, MKGoogleOrderInfo orderInfo) {
                // Platform results 1, 2 and 3 become game codes 10, 33 and 11; any other value
                // sends nothing. Each carries the extension string that pay last stored under
                // data_extension, so the game gets back its own order extension.
                switch (result) {
                    case 1:
                        U8SDK.getInstance().onResult(10, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 2:
                        U8SDK.getInstance().onResult(33, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 3:
                        U8SDK.getInstance().onResult(11, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                }
            }
        }, new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String token) {
                // Reads the field, which stays null until getFirebasePushData is called, so tokens
                // and messages that arrive earlier are dropped.
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebaseToken(token);
                }
            }

            @Override
            public void firebasePushMsg(String json) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebasePushMsg(json);
                }
            }
        }, new OnSubmitTADataListener() {// forwards TA data from the MK SDK to submitTAData
            @Override
            public void submitTAUserInfo(int dataType, String eventId, JSONObject
                    jsonObject) {

                submitTAData(dataType, eventId, jsonObject);

            }
        });

        // The device_active_time preference only marks that activation was already recorded; its
        // stored text is a marker, and the real time goes to analytics.
        if (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time", "") != null && ((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time", "")).length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                jsonObject.put("mj_version_sdk", "1.8.7");
                // On later launches only channel and SDK version are sent with user_setOnce, which
                // the analytics library keeps only if the property is not yet set.
                submitTAData(2, "", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "===device_active_time===");
        } else {
            try {
                Log.e(TAG, "===device_active_time===1");
                // The marker is written before the analytics calls, so if they throw, the next
                // launch is still treated as already activated.
                MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "device_active_time", "device_active_time");
                JSONObject jsonActiveTime = new JSONObject();
                jsonActiveTime.put("mj_device_active_time", time);
                submitTAData(2, "", jsonActiveTime);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                jsonObject.put("mj_version_sdk", "1.8.7");
                submitTAData(2, "", jsonObject);
                // A first-event wrapper so the analytics library counts mj_device_active once per
                // device.
                taInstance.track(new TDFirstEvent("mj_device_active", new JSONObject()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies config values into fields by key; only the screen orientation is read as an int,
     * every other value as a string.
     */
    private void parseSDKParams(SDKParams sdkParams) {
        game_id = sdkParams.getString("MK_GAME_ID");
        game_key = sdkParams.getString("MK_GAME_KEY");
        game_secret = sdkParams.getString("MK_GAME_SECRET");
        game_server_url = sdkParams.getString("MK_SERVER_URL");
        TA_APP_ID = sdkParams.getString("MK_TA_APP_ID");
        naver_cafe_id = sdkParams.getString("NAVER_CAFE_ID");
        naver_app_id = sdkParams.getString("NAVER_APP_ID");
        naver_app_key = sdkParams.getString("NAVER_APP_KEY");
        TA_SERVER_URL = sdkParams.getString("MK_TA_SERVER_URL");
        screenOrientation = sdkParams.getInt("MK_SCREEN_ORIENTATION");
        appsflyer = sdkParams.getString("MK_APPSFLYER_KEY");
        ironSourceAppkey = sdkParams.getString("MK_IRONSOURCE_APPKEY");
    }
    private OnFirebasePushListener onFirebasePushListener;
    /**
     * Stores the listener in the field that initOtherSDK's relay reads and also registers a second
     * relay with the platform SDK; that relay uses the listener passed here, not the field.
     */
    public void getFirebasePushData(final OnFirebasePushListener onFirebasePushListener) {
        this.onFirebasePushListener = onFirebasePushListener;
        MKOverseasSDK.getInstance().setOnFirebaseTokenListener(new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String token) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebaseToken(token);
                }
            }

            @Override
            public void firebasePushMsg(String json) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebasePushMsg(json);
                }
            }
        });
    }


    public void login() {
        Log.e(TAG, "==login==");
        MKOverseasSDK.getInstance().goLogin(U8SDK.getInstance().getContext());
    }

    public void switchAccount() {
        Log.e(TAG, "==switchAccount==");
        MKOverseasSDK.getInstance().goSwitchAccountActivity();
    }

    public void bindAccount() {
        Log.e(TAG, "==bindAccount==");
        MKOverseasSDK.getInstance().goBindAccountActivity();
    }

    /**
     * Passes the username to the platform login; any result is expected through the login listener
     * set in initOtherSDK.
     */
    public void accountLogin(String username) {
        MKOverseasSDK.getInstance().goDJLogin(U8SDK.getInstance().getContext(), username);
    }

    public void showAccountCenter(int centerType) {
        Log.e(TAG, "==showAccountCenter==");
        MKOverseasSDK.getInstance().goUserCenterActivity(centerType);
    }

    /**
     * Adapts the platform's comment callbacks to the game's listener type; a null listener turns
     * both outcomes into no-ops.
     */
    public void openGoogleComment(String reason, OnGoogleCommentListener onGoogleCommentListener) {
        MKOverseasSDK.getInstance().goCommentActivity(reason, new com.mk.overseas.sdk.api.OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentSuceess();
                }
            }

            @Override
            public void googleCommentFail() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentFail();
                }
            }
        });
    }


    /**
     * Copies the game's order fields into a platform order, lowercasing the product id (for
     * example "Gem_100" becomes "gem_100"), and stores the extension so payDoneCallBack can return
     * it.
     */
    public void pay(PayParams payParams) {
        Log.e(TAG, "==PAY==");
        MKGoogleOrderInfo orderInfo = new MKGoogleOrderInfo();
        orderInfo.setGame_order_id(payParams.getOrderID());
        orderInfo.setDesc(payParams.getProductDesc());
        orderInfo.setServer_id(payParams.getServerId());
        orderInfo.setRole_name(payParams.getRoleName());
        orderInfo.setProduct_id(payParams.getProductId().toLowerCase());
        orderInfo.setPrice(payParams.getPrice());
        orderInfo.setExtra(payParams.getExtension());
        orderInfo.setRole_id(payParams.getRoleId());
        orderInfo.setServer_name(payParams.getServerName());
        orderInfo.setProduct_detail(payParams.getProduct_detail());
        Log.d(TAG, payParams.getOrderID() + "====" + orderInfo.getExtra());
        // Only one extension is kept, so a second pay call before the first result changes the
        // string returned for both.
        MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "data_extension", payParams.getExtension());
        MKOverseasSDK.getInstance().payGoogle(U8SDK.getInstance().getContext(), orderInfo, payParams.getSkuType());
    }

    /**
     * Passes the platform's product list string to the game unchanged, then asks the platform for
     * its budan list.
     */
    public void getGoogleProductList(String serverID, final GoogleProductListListener googleProductListListener) {
        Log.e(TAG, "==getGoogleProductList==");

        MKOverseasSDK.getInstance().getGoogleProductList(serverID, U8SDK.getInstance().getContext(), new OnGoogleProductListener() {
            @Override
            public void productCallback(String result) {
                Log.d(TAG, "==getGoogleProductList==" + result);
                googleProductListListener.onGoogleProductList(result);
                MKOverseasSDK.getInstance().getBudanList();
            }
        });
    }

    /**
     * Wraps serverId and extra into one JSON string, for example {"serverId":"3","extra":"x"}, as
     * the recover request's extra. Status 0 is success and any other status is failure. If
     * building the request throws, the exception is printed and neither listener method is called.
     */
    public void recoverySub(String serverID, String extra, final RecoverySubListener recoverySubListener) {
        Log.d(TAG, "==recoverySub==" + extra);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serverId", serverID);
            jsonObject.put("extra", extra);
            Log.d(TAG, "====" + jsonObject.toString());
            MKGoogleRecoverInfo googleRecoverInfo = new MKGoogleRecoverInfo();
            googleRecoverInfo.setExtra(jsonObject.toString());
            googleRecoverInfo.setActivity(U8SDK.getInstance().getContext());
            googleRecoverInfo.setServerID(serverID);
            MKOverseasSDK.getInstance().payGoogleRecover(U8SDK.getInstance().getContext(), googleRecoverInfo, new OnGoogleSubsRecoverListener() {
                @Override
                public void OnRestoreCallback(int status) {
                    Log.d(TAG, "==OnRestoreCallback==" + status);
                    if (status == 0) {
                        recoverySubListener.onRecoverySubSuccess();
                    } else {
                        recoverySubListener.onRecoverySubFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles role events from the game: it stores server and role ids, forwards the event to
     * AppsFlyer and Firebase, starts the user survey check, then updates analytics by data type (3
     * role login, 2 role creation, 13 role name). Any exception in the typed part is printed and
     * the rest of that part is skipped.
     */
    public void submitExtraData(UserExtraData userExtraData) {
        server_id = userExtraData.getServerID() + "";
        role_id = userExtraData.getRoleID();
        Log.e(TAG, userExtraData.getEventId() + "==");
        // The platform server id is set only for positive ids, while the local server_id field
        // takes any value.
        if (userExtraData.getServerID() > 0)
            MKOverseasSDK.getInstance().setServerID(userExtraData.getServerID() + "");
        gameEvent(userExtraData.getEventId(), userExtraData.getEventData());
        MKOverseasSDK.getInstance().initUserSurvey(userExtraData.getRoleID(), userExtraData.getServerID() + "");

        try {
            if (userExtraData.getDataType() == 3) {
                // The analytics account id joins server and role, so server 12 and role "r9" give
                // "12_r9"; the same id is sent to AppsFlyer below.
                taInstance.login(userExtraData.getServerID() + "_" + userExtraData.getRoleID());
                JSONObject jsonObjectUnique = new JSONObject();
                jsonObjectUnique.put("mj_unique_ID_AndroidID", getAndroidId(U8SDK.getInstance().getContext()));
                jsonObjectUnique.put("mj_unique_ID_Mac", GUtils.getMacAddress(U8SDK.getInstance().getContext()));
                // The advertising id is added only when it is non-empty and not the literal text
                // "null".
                if (U8SDK.getInstance().getGaid() != null && U8SDK.getInstance().getGaid().length() > 0 && !U8SDK.getInstance().getGaid().equals("null")) {
                    Log.e(TAG, U8SDK.getInstance().getGaid() + "=getGaid=");
                    jsonObjectUnique.put("mj_unique_ID_GAID", U8SDK.getInstance().getGaid());
                }
                submitTAData(1, "", jsonObjectUnique);
                HashMap<String, Object> aflyer = new HashMap<String, Object>();
                aflyer.put("ta_distinct_id", taInstance.getDistinctId());
                aflyer.put("ta_account_id", userExtraData.getServerID() + "_" + userExtraData.getRoleID());
                AppsFlyerLib.getInstance().setAdditionalData(aflyer);

                submitTAData(0, "mj_login_role", new JSONObject());

                JSONObject jsonRegisterCountry = new JSONObject();
                jsonRegisterCountry.put("mj_register_country", U8SDK.getInstance().getMjRegisterCountry());
                // The register country goes through U8Platform rather than submitTAData, so
                // it does not depend on this class's analytics instance.
                U8Platform.getInstance().submitTAUserInfo(2, "", jsonRegisterCountry);
                JSONObject jsonTime = new JSONObject();
                // Worked example: currentTime 176,400,000 divided and multiplied by 86,400,000
                // gives 172,800,000; with a raw offset of 28,800,000 the value is 144,000,000.
                long currentTime = System.currentTimeMillis();
                // start of the current UTC day, shifted back by the local time zone offset
                long timesTamp = currentTime / (24 * 60 * 60 * 1000L) * (24 * 60 * 60 * 1000L) - TimeZone.getDefault().getRawOffset();
                // jsonTime is saved only when no role has been stored yet, so the "test" entry is
                // written on that first save only.
                jsonTime.put("test", timesTamp);
                Log.d(TAG, "==jsonTime==" + userExtraData.getRoleID());
                // role_active_time holds a JSON object mapping role id to the last counted day
                // start in milliseconds; mj_activedays grows by one when a role is new or at least
                // 24 hours have passed since its stored value.
                if (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", "") != null && ((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", "")).length() > 0) {
                    JSONObject jsonObject = new JSONObject((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", ""));
                    Log.d(TAG, "==jsonTime==1");
                    if (jsonObject.has(userExtraData.getRoleID())) {
                        Log.d(TAG, "==jsonTime2==");
                        // The loop only finds the key equal to the role id, which has() already
                        // confirmed, and compares it against the current time.
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (userExtraData.getRoleID().equals(key)) {
                                // Example: stored 144,000,000 and current time 230,400,001 differ
                                // by 86,400,001, which is at least one day, so a day is added and
                                // the new day start is stored.
                                if (currentTime - (jsonObject.getLong(key)) >= 24 * 60 * 60 * 1000) {
                                    Log.d(TAG, "==jsonTime3==");
                                    JSONObject jsonActiveDays = new JSONObject();
                                    jsonActiveDays.put("mj_activedays", 1);
                                    submitTAData(3, "", jsonActiveDays);
                                    jsonObject.put(userExtraData.getRoleID(), timesTamp);

                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "==jsonTime4==");
                        JSONObject jsonActiveDays = new JSONObject();
                        jsonActiveDays.put("mj_activedays", 1);
                        submitTAData(3, "", jsonActiveDays);
                        jsonObject.put(userExtraData.getRoleID(), timesTamp);
                    }
                    // The map is written back on every role login, whether or not it changed.
                    MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time", jsonObject.toString());
                } else {
                    Log.d(TAG, "==jsonTime5==");

                    JSONObject jsonActiveDays = new JSONObject();
                    jsonActiveDays.put("mj_activedays", 1);
                    submitTAData(3, "", jsonActiveDays);
                    jsonTime.put(userExtraData.getRoleID(), timesTamp);
                    MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time", jsonTime.toString());
                }

                JSONObject jsonLastLogin = new JSONObject();
                // Last login time is the platform server timestamp shifted by the local time
                // passed since the platform's own recorded timestamp, formatted by getTime.
                jsonLastLogin.put("mj_last_login", getTime(MKOverseasSDK.getInstance().getCurrent_timestamp() + System.currentTimeMillis() - MKOverseasSDK.getInstance().getTimestamp()));
                submitTAData(1, "", jsonLastLogin);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_total_login_num", 1);
                // Every role login adds one to the total login count.
                submitTAData(3, "", jsonObject);
            }
            if (userExtraData.getDataType() == 2) {
                // Creation also logs in the analytics account before setting role properties once.
                taInstance.login(userExtraData.getServerID() + "_" + userExtraData.getRoleID());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_role_id", userExtraData.getRoleID());
                jsonObject.put("mj_role_name", userExtraData.getRoleName());
                // The role name is stored under two property names, mj_role_name and mj_rolename,
                // with the same value.
                jsonObject.put("mj_rolename", userExtraData.getRoleName());
                // The passport is the platform display name kept in preferences, or an empty
                // string if none is stored.
                String user = (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "displayName", "");
                jsonObject.put("mj_passport", user);
                jsonObject.put("mj_server_id", userExtraData.getServerID());
                jsonObject.put("mj_location", userExtraData.getServerName());
                jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                jsonObject.put("mj_version_sdk", "1.8.7");
                jsonObject.put("mj_version_game", GUtils.getVersionName());
                jsonObject.put("mj_role_create_time", getTime(MKOverseasSDK.getInstance().getCurrent_timestamp() + System.currentTimeMillis() - MKOverseasSDK.getInstance().getTimestamp()));
                submitTAData(2, "", jsonObject);
                submitTAData(0, "mj_create_role", new JSONObject());
            }
            if (userExtraData.getDataType() == 13) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mj_role_name", userExtraData.getRoleName());
                    // The name goes through user_setOnce, code 2 of submitTAData.
                    submitTAData(2, "", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a UserExtraData with fixed role fields ("1" and zeros); only the data type, event id
     * and parameters vary. It reports to UDAgent and then through gameEvent.
     */
    private void submitOtherData(int datatype, String event, Map<String, Object> param) {
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(datatype);
        userExtraData.setMoneyNum(0);
        userExtraData.setRoleCreateTime(0L);
        userExtraData.setRoleID("1");
        userExtraData.setRoleName("1");
        userExtraData.setRoleLevel("1");
        userExtraData.setRoleLevelUpTime(1L);
        userExtraData.setServerID(1);
        userExtraData.setServerName("1");
        userExtraData.setEventId(event);
        userExtraData.setEventData(param);
        UDAgent.getInstance().submitUserInfo(U8SDK.getInstance().getContext(), userExtraData);
        gameEvent(userExtraData.getEventId(), userExtraData.getEventData());
    }


    /**
     * A null map is replaced by a new one. device_id is added to the caller's map itself, so the
     * same map object the caller passed in comes back changed. The event goes to AppsFlyer and
     * then to Firebase through the platform.
     */
    public void gameEvent(String event, Map<String, Object> param) {
        Log.e(TAG, "=======gameEvent====" + event + "===");
        if (param == null)
            param = new HashMap<>();
        param.put("device_id", AppsFlyerLib.getInstance().getAppsFlyerUID(U8SDK.getInstance().getContext()));
        AppsFlyerLib.getInstance().logEvent(U8SDK.getInstance().getApplication().getApplicationContext(), event, param);
        MKOverseasSDK.getInstance().commitFirebaseEvent(event, param);
    }

    /**
     * Stores the listener and info for the IronSource callbacks, then replaces the server
     * parameters with user, game, server, role and extra values. If no ad is ready it reports
     * failure code 1000 at once; otherwise results arrive through the rewarded video listener set
     * in initSDK.
     */
    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo rewardVideoAdInfo, RewardVideoAdListener rewardVideoAdListener) {
        Log.e(TAG, "=======gameRewardVideoAd====");
        this.rewardVideoAdListener = rewardVideoAdListener;
        this.rewardVideoAdInfo = rewardVideoAdInfo;
        ironsource_server_callback_open = MKOverseasSDK.getInstance().getIronsource_server_callback_open();
        // Clearing first keeps parameters from an earlier request, such as an old callback_url,
        // from carrying over.
        IronSource.clearRewardedVideoServerParameters();
        Map<String, String> rewardedVideoAdParam = new HashMap<>();
        String userId = (String) MKSharedPreferencesUtil.getParam(activity, "displayName", "");
        String userName = (String) MKSharedPreferencesUtil.getParam(activity, "showName", "");
        rewardedVideoAdParam.put("mk_user_id", userId);
        rewardedVideoAdParam.put("mk_user_name", userName);
        rewardedVideoAdParam.put("sub_game_id", game_id);
        rewardedVideoAdParam.put("server_id", server_id);
        rewardedVideoAdParam.put("role_id", role_id);
        // callback_url is sent only when it is non-empty; extra is always sent, even when null.
        if (rewardVideoAdInfo.getCallbackUrl() != null && rewardVideoAdInfo.getCallbackUrl().length() > 0)
            rewardedVideoAdParam.put("callback_url", rewardVideoAdInfo.getCallbackUrl());
        rewardedVideoAdParam.put("extra", rewardVideoAdInfo.getExtra());
        Log.e(TAG, "=======gameRewardVideoAd1====" + rewardedVideoAdParam.toString());
        IronSource.setRewardedVideoServerParameters(rewardedVideoAdParam);
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            rewardVideoAdListener.onRequestADFail(1000);
        }
    }


    /**
     * Reads the ANDROID_ID key through the given context's content resolver; the result serves as
     * the analytics identity and the platform distinct id.
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Opens the Naver home page, then logs an mj_community event of type Home; the two other Naver
     * methods differ only in the page opened and the type value.
     */
    public void openNaverComment(Activity activity) {
        Log.e(TAG, "==openNaverComment==");
        NNGLink.startHome(U8SDK.getInstance().getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mj_community_name", "Naver");
            jsonObject.put("mj_community_name_type", "Home");
            submitTAData(0, "mj_community", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openNaverCommentSorry(Activity activity) {
        Log.e(TAG, "==openNaverCommentSorry==");
        // Opens the Naver sorry page, then logs an mj_community event of type Sorry.
        NNGLink.startSorry(U8SDK.getInstance().getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mj_community_name", "Naver");
            jsonObject.put("mj_community_name_type", "Sorry");
            submitTAData(0, "mj_community", jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openNaverCommentBoard(Activity activity, int nngBoard) {
        Log.e(TAG, "==openNaverCommentBoard==");
        // Opens the board whose number the game passes, then logs an mj_community event of type
        // Board.
        NNGLink.startBoard(U8SDK.getInstance().getContext(), nngBoard);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mj_community_name", "Naver");
            jsonObject.put("mj_community_name_type", "Board");
            submitTAData(0, "mj_community", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss.SSS in the device's default time zone; the
     * fixed locale keeps the output the same whatever the device language.
     */
    public String getTime(Long timestamp) {
        Log.e(TAG, "getTime: " + timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return sdf.format(new Date(timestamp));
    }


    /**
     * Sends analytics data by code: 0 track, 1 user_set, 2 user_setOnce, 3 user_add, 4 super
     * properties, 5 gameEvent with the event id only, 6 first event. Other codes are ignored, as
     * is every call before taInstance exists. jsonObject must be non-null because the log line
     * reads it even for code 5.
     */
    public void submitTAData(int eventcode, String eventid, JSONObject jsonObject) {
        Log.e(TAG, "eventType: " + eventcode + "=eventID: " + eventid + "=jsonObject: " + jsonObject.toString());
        if (taInstance != null) {
            if (eventcode == 0)
                taInstance.track(eventid, jsonObject);
            else if (eventcode == 1)
                taInstance.user_set(jsonObject);
            else if (eventcode == 2)
                taInstance.user_setOnce(jsonObject);
            else if (eventcode == 3)
                taInstance.user_add(jsonObject);
            else if (eventcode == 4)
                taInstance.setSuperProperties(jsonObject);
            else if (eventcode == 5)
                gameEvent(eventid, null);
            else if(eventcode == 6){
                taInstance.track(new TDFirstEvent(eventid, jsonObject)
                );
            }

        }
    }

    /**
     * Adapts the platform's survey check to the game's listener; a null listener ignores the
     * result.
     */
    public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener onInitUserSurverListener) {
        MKOverseasSDK.getInstance().isUserSurveyOpen(roleId, serverId, callbackUrl, new com.mk.overseas.sdk.api.OnInitUserSurverListener() {
            @Override
            public void initUserSurver(Boolean isSurver) {
                if (onInitUserSurverListener != null) {
                    onInitUserSurverListener.initUserSurver(isSurver);
                }
            }
        });
    }

    /**
     * Opens the platform survey screen on the current game activity.
     */
    public void openUserSurveyActivity() {
        MKOverseasSDK.getInstance().getUserSurvey(U8SDK.getInstance().getContext());
    }

    /**
     * Passes the notification request straight to the platform SDK.
     */
    public void openNotifications() {
        MKOverseasSDK.getInstance().goPostNotifications();
    }
    /**
     * Passes the id straight to the platform, which sets it for Firebase.
     */
    public void setFirebaseUserID(String userID) {
        MKOverseasSDK.getInstance().setFirebaseUserID(userID);
    }
}
