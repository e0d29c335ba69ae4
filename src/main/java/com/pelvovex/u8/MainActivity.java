/*
 * Bridges a Unity game to the U8 platform SDK from inside the Unity player activity. onCreate
 * registers a single U8Platform init listener. That listener records the init result and forwards
 * login, pay, logout, account switch, bind and share results to a U8Proxy installed through
 * setProxy. The other public methods take plain strings or JSON text from the game and build SDK
 * request objects from them; asynchronous replies go to the same proxy. Every lifecycle override
 * passes its event to U8SDK as well as to the Unity activity.
 */
package com.pelvovex.u8;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.u8.sdk.PayParams;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.log.Log;
import com.u8.sdk.platform.U8GetUserInfoListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    public static final String TAG = "Unity3D";
    /**
     * Set to true once the SDK reports its init result, together with initCode and initMsg; init()
     * reads it to decide whether there is a stored result to replay.
     */
    protected Boolean inited = false;
    protected int initCode = 0;
    protected String initMsg = "";

    /**
     * Receiver of SDK results. The callbacks that test it for null drop their result while it is
     * unset; only the init result is also stored so it can be handed over later.
     */
    protected U8Proxy proxy;
    public void setProxy(U8Proxy proxy){
        this.proxy = proxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here, before the game has had a chance to call setProxy,
        // which is why onInitResult keeps its values in fields rather than relying only on the
        // proxy.
        U8Platform.getInstance().init(this, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("U8SDK", "[init result] code:" + code + ";msg:" + msg);
                // Stored before forwarding so that a later init() call can replay exactly what the
                // SDK reported.
                inited = true;
                initCode = code;
                initMsg = msg;
                if(proxy != null)
                    proxy.OnInitResult(code, msg);
            }

            @Override
            public void onLoginResult(int code,UToken currentToken) {
                // On success the token's SDK user ID, token string and numeric user ID are
                // forwarded, the last as a decimal string (user ID 42 becomes "42"); the return
                // then skips the failure report below.
                if(code == U8Platform.CODE_LOGIN_SUCCESS){
                    try {
                        if(proxy != null){
                            proxy.OnAccountLoginSuccess(currentToken.getSdkUserID(), currentToken.getToken(),
                                    Integer.toString(currentToken.getUserID()));
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for any non-success code, and also when forwarding a successful login
                // threw, in which case the code passed is the success code itself.
                proxy.OnAccountLoginFailed(code);
            }

            @Override
            public void onPayResult(int code, String msg) {
                if(proxy != null)
                    proxy.OnPayResult(code, msg);
            }

            @Override
            public void onLogout() {
                if(proxy != null)
                    proxy.OnLogout();
            }

            @Override
            public void onSwitchAccount(UToken token) {
                if(proxy != null)
                    proxy.OnSwitchAccount(token.getSdkUserID(), token.getToken());
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> productQueryResults) {

            }

            @Override
            public void onBindAccountResult(int code, String msg) {
                if(proxy != null)
                    proxy.OnBindAccountResult(code, msg);
            }

            @Override
            public void onShareResult(int code, String msg) {
                if(proxy != null)
                    proxy.OnShareResult(code, msg);
            }
        });
    }

    /**
     * Called by the game after setProxy, since the replay calls the proxy directly. If the SDK has
     * not answered yet, nothing happens here and onInitResult forwards the result when it arrives.
     */
    public void init(){
        // replay an init result that arrived before the proxy was set
        if(inited){
            proxy.OnInitResult(initCode, initMsg);
        }
    }

    /**
     * Opens the Play Store page for the given package. A null or empty name returns without doing
     * anything, and any failure to start the activity is only logged.
     */
    public void launchAppDetail(final String pkgName) {
        Context activityContext = UnityPlayer.currentActivity;
        Context mContext = activityContext.getApplicationContext();
        try {
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Restricts the view intent to the Play Store app; if that app cannot handle it,
            // startActivity throws and the catch below logs the stack trace.
            intent.setPackage("com.android.vending");
            // Needed because the intent is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            Log.e(TAG, Arrays.toString(e.getStackTrace()));
        }

    }

    public void login(String account) {
        U8Platform.getInstance().accountLogin(account);
    }

    /**
     * The SDK's Boolean answer is passed to the proxy unchanged.
     */
    public void initUserSurvey(String roleId, String serverId, String callbackUrl) {
        U8Platform.getInstance().initUserSurver(roleId, serverId, callbackUrl, new OnInitUserSurverListener() {
            @Override
            public void initUserSurver(Boolean init) {
                proxy.OnInitSurveyResult(init);
            }
        });
    }

    public void openSurvey(){
        U8Platform.getInstance().openUserSurveyActivity();
    }

    /**
     * Builds a JSON string with the device brand, model, Android release and the fixed os value
     * "android"; a failure while adding a field is printed and the fields added so far are still
     * returned.
     */
    public String getDeviceInfo() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("brand", Build.BRAND);
            jsonobject.put("model", Build.MODEL);
            jsonobject.put("version", Build.VERSION.RELEASE);
            jsonobject.put("os", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    public String getDistinctID() {
        return U8SDK.getInstance().getDistinctID();
    }

    /**
     * The user info string from the SDK reaches the proxy unchanged; failure carries no details.
     */
    public void getUserInfo(){
        U8Platform.getInstance().getUserInfo(new U8GetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(String userInfo) {
                Log.d("info", userInfo);
                proxy.OnGetUserInfoSuccess(userInfo);
            }

            @Override
            public void onGetUserInfoFail() {
                proxy.OnGetUserInfoFail();
            }
        });
    }

    /**
     * Relaunches the app with a task-clearing intent for its launcher activity and then exits the
     * process with status 0. startActivity must come before the exit because nothing after exit
     * runs.
     */
    public void restart(){
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName cn = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(cn);
        startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    /**
     * Parses the game's event JSON and submits it as UserExtraData; if the outer text is not valid
     * JSON, the error is printed and nothing is submitted.
     */
    public void postU8Event(String eventJson) {
        UserExtraData extraData = null;
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            extraData = parseGameData(jsonObject);
            U8Platform.getInstance().submitExtraData(extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty props string sends an empty JSONObject. Otherwise props is parsed, and a
     * parse error or any exception from the submit call is printed and dropped.
     */
    public void postTKEvent(int type, String id,String props) {
        try {
            if (props == null || props.equals("")) {
                U8Platform.getInstance().submitTAUserInfo(type, id,
                        new JSONObject());
            } else {
                U8Platform.getInstance().submitTAUserInfo(type, id,
                        new JSONObject(props));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String getTKPreset(){
        return U8SDK.getInstance().getPresetProperties();
    }

    public String getAfID(){
        return U8SDK.getInstance().getAfID();
    }

    public void showU8Center(int centerType) {
        U8Platform.getInstance().showAccountCenter(centerType);
    }
    /**
     * eventId and dataType are required: if either is missing, getString or getInt throws and the
     * method returns null. eventData is optional text that must itself hold a JSON object, whose
     * top-level keys are copied into a map. Example: eventId "e1", dataType 2 and eventData
     * '{"gold":5}' give event e1, type 2 and data {gold=5}.
     */
    private UserExtraData parseGameData(JSONObject jsonObject) {
        try {
            String eventId = jsonObject.getString("eventId");
            // optString returns an empty string when the key is absent, so a missing eventData
            // yields an empty map rather than an error.
            String eventData = jsonObject.optString("eventData");
            int dataType = jsonObject.getInt("dataType");
            Map<String, Object> data = new HashMap<>();

            if (eventData.length() > 0 && eventData != "" && eventData != null) {
                JSONObject eventJson = new JSONObject(eventData);
                Iterator<String> keys = eventJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    data.put(key, eventJson.get(key));
                }
            }
            UserExtraData extraData = new UserExtraData();
            extraData.setDataType(dataType);
            // The money amount is set to 100 for every event, whatever the input holds.
            extraData.setMoneyNum(100);
            // The role and server fields are set only when their keys are present. serverID is
            // read with getInt, so it must be a number or numeric string; anything else makes the
            // method return null.
            if (jsonObject.has("roleID")) {
                extraData.setRoleID(jsonObject.getString("roleID"));
            }
            if (jsonObject.has("roleName")) {
                extraData.setRoleName(jsonObject.getString("roleName"));
            }
            if (jsonObject.has("roleLevel")) {
            }
            if (jsonObject.has("serverID")) {
                extraData.setServerID(jsonObject.getInt("serverID"));
            }
            if (jsonObject.has("serverName")) {
                extraData.setServerName(jsonObject.getString("serverName"));
            }
            // Both times are the current time in whole seconds; integer division drops the
            // remainder, so 5,500 ms gives 5.
            extraData.setRoleCreateTime(System.currentTimeMillis() / 1000L);
            extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);
            extraData.setEventId(eventId);
            extraData.setEventData(data);
            return extraData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies only the top-level keys; nested objects and arrays stay as JSONObject and JSONArray
     * values in the map.
     */
    private static Map<String,Object> json2Map(JSONObject jsonObject) {
        Map<String ,Object> data = new HashMap<String ,Object>();
        try {

            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()){
                String key = keys.next();
                data.put(key,jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void showAccountCenter() {
        // Center type 0 is passed here; showU8Center lets the caller choose the type.
        U8Platform.getInstance().showAccountCenter(0);
    }

    public void bindAccount(){
        U8Platform.getInstance().bindAccount(this);
    }
    public void switchAccount() {
        U8Platform.getInstance().switchAccount(this);

    }

    /**
     * The product list reaches the proxy as the raw string the SDK returns.
     */
    public void getGoogleProductList(String serverID) {
        U8Platform.getInstance().getGoogleProductList(serverID, new GoogleProductListListener() {
            @Override
            public void onGoogleProductList(String productList) {
                if(proxy != null)
                    proxy.OnProductListInternal(productList);
            }
        });
    }

    /**
     * As with postU8Event, text that is not valid JSON is printed and no payment is started.
     */
    public void pay(String params) {
        PayParams payParams = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            payParams = parsePayParams(jsonObject);
            U8Platform.getInstance().pay(this, payParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * productId, extension, notifyUrl and subNotifyUrl are required: a missing one makes getString
     * throw, and null is returned. The other fields are set only when present, with price read as
     * a double and buyNum and coinNum as ints. The server key is spelled serverId here but
     * serverID in parseGameData.
     */
    private PayParams parsePayParams(JSONObject jsonObject) {
        PayParams payParams = null;
        try {
            payParams = new PayParams();
            payParams.setProductId(jsonObject.getString("productId"));
            payParams.setExtension(jsonObject.getString("extension"));
            payParams.setPayNotifyUrl(jsonObject.getString("notifyUrl"));
            payParams.setPaySubNotifyUrl(jsonObject.getString("subNotifyUrl"));
            if (jsonObject.has("productName")) {
                payParams.setProductName(jsonObject.getString("productName"));
            }
            if (jsonObject.has("productDesc")) {
                payParams.setProductDesc(jsonObject.getString("productDesc"));
            }
            if (jsonObject.has("price")) {
                payParams.setPrice(jsonObject.getDouble("price"));
            }
            if (jsonObject.has("buyNum")) {
                payParams.setBuyNum(jsonObject.getInt("buyNum"));
            }
            if (jsonObject.has("coinNum")) {
                payParams.setCoinNum(jsonObject.getInt("coinNum"));
            }
            if (jsonObject.has("serverId")) {
                payParams.setServerId(jsonObject.getString("serverId"));
            }
            if (jsonObject.has("serverName")) {
                payParams.setServerName(jsonObject.getString("serverName"));
            }
            if (jsonObject.has("roleID")) {
                payParams.setRoleId(jsonObject.getString("roleID"));
            }
            if (jsonObject.has("roleName")) {
                payParams.setRoleName(jsonObject.getString("roleName"));
            }
            if (jsonObject.has("roleLevel")) {
            }
            if (jsonObject.has("vip")) {
                payParams.setVip(jsonObject.getString("vip"));
            }
            if (jsonObject.has("skuType")) {
                payParams.setSkuType(jsonObject.getString("skuType"));
            }
            return payParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Success and failure of the subscription recovery reach the proxy without any details.
     */
    public void recoverySub(String serverID, String extra){
        U8Platform.getInstance().recoverySub(serverID, extra, new RecoverySubListener() {
            @Override
            public void onRecoverySubSuccess() {
                proxy.OnRecoverySubSuccess();
            }

            @Override
            public void onRecoverySubFail() {
                proxy.OnRecoverySubFail();
            }
        });
    }

    /**
     * Only close, cancel and request failure reach the proxy. Completion, skip and request success
     * are ignored, and the isComplete flag from close is not passed on.
     */
    public void gameRewardVideoAd(String param){
        RewardVideoAdInfo rewardVideoAdInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            rewardVideoAdInfo = parseRewardVideoAdInfo(jsonObject);
            U8Platform.getInstance().gameRewardVideoAd(this, rewardVideoAdInfo, new RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdComplete() {

                }

                @Override
                public void onRewardVideoAdSkipped() {

                }

                @Override
                public void onRewardVideoAdClose(Boolean isComplete) {
                    proxy.OnRewardVideoAdClose();
                }

                @Override
                public void onRewardVideoAdCancel() {
                    proxy.OnRewardVideoAdCancel();
                }

                @Override
                public void onRequestADSuccess() {

                }

                @Override
                public void onRequestADFail(int code) {
                    proxy.OnRequestADFail(code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every ad field is optional and set only when present; rewardVideoAccount and orientation
     * must be numeric. eventId is required, so without it the method returns null. eventData is
     * turned into a map the same way as in parseGameData.
     */
    private RewardVideoAdInfo parseRewardVideoAdInfo(JSONObject jsonObject) {
        RewardVideoAdInfo videoAdInfo = null;
        try {
            videoAdInfo = new RewardVideoAdInfo();
            if (jsonObject.has("rewardVideoAdID")) {
                videoAdInfo.setRewardVideoAdID(jsonObject.getString("rewardVideoAdID"));
            }
            if (jsonObject.has("rewardVideoName")) {
                videoAdInfo.setRewardVideoName(jsonObject.getString("rewardVideoName"));
            }
            if (jsonObject.has("rewardVideoAccount")) {
                videoAdInfo.setRewardVideoAccount(jsonObject.getInt("rewardVideoAccount"));
            }
            if (jsonObject.has("orientation")) {
                videoAdInfo.setOrientation(jsonObject.getInt("orientation"));
            }
            if (jsonObject.has("userId")) {
                videoAdInfo.setUserId(jsonObject.getString("userId"));
            }
            if (jsonObject.has("userId")) {
                videoAdInfo.setUserId(jsonObject.getString("userId"));
            }
            if (jsonObject.has("callbackUrl")) {
                videoAdInfo.setCallbackUrl(jsonObject.getString("callbackUrl"));
            }
            if (jsonObject.has("extra")) {
                videoAdInfo.setExtra(jsonObject.getString("extra"));
            }

            String eventId = jsonObject.getString("eventId");
            String eventData = jsonObject.optString("eventData");
            Map<String, Object> data = new HashMap<>();

            if (eventData.length() > 0 && eventData != "" && eventData != null) {
                JSONObject eventJson = new JSONObject(eventData);
                Iterator<String> keys = eventJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    data.put(key, eventJson.get(key));
                }
            }
            videoAdInfo.setEventId(eventId);
            videoAdInfo.setEventData(data);
            return videoAdInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The SDK sees the activity result before the Unity activity handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * onStart and onPause call super first and then the SDK; the other lifecycle overrides here
     * call the SDK first and super afterwards.
     */
    @Override
    public void onStart() {
        super.onStart();
        U8SDK.getInstance().onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
        U8SDK.getInstance().onPause();
    }
    @Override
    public void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }
    @Override
    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }
    @Override
    public void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }
    @Override
    public void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

}
