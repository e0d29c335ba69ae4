/*
 * Wires the game to U8SDK and the U8 server. init registers the game's listener along with an SDK
 * listener that routes numeric result codes to the matching callback; raw login and switch results
 * are first checked with the server by verify. requestServer is the shared transport: a form POST
 * on a new thread whose answer, or null on any failure, is delivered on the main thread. The
 * UToken from the last successful check is kept and used by getUserInfo, pay and UDAgent, while
 * the other methods pass calls on to the plugins.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelvovex.gamecenter.util.HttpUtils;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.analytics.UDAgent;
import com.u8.sdk.log.Log;
import com.u8.sdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game's entry to the U8 framework: starts U8SDK, turns the plugins' results into
 * U8InitListener calls and passes the game's calls on to the user and pay plugins.
 */
public class U8Platform {
    private static final String TAG = "U8Platform";
    /** The only login code the game treats as success. */
    public static final int CODE_LOGIN_SUCCESS = 4;
    /**
     * Used both for SDK result 5 and for a failed server check, in each case with a null token.
     */
    public static final int CODE_LOGIN_FAIL = 5;
    private static U8Platform instance;

    /**
     * Bound to the main looper, so every ServerListener runs on the UI thread whichever thread
     * started the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init and called without a null check by the SDK callbacks and verify, so init must
     * run before any result arrives.
     */
    private U8InitListener listener;
    /**
     * Null until the first successful server check, then replaced by each later login or switch;
     * nothing here resets it.
     */
    private UToken tokenData;

    /** The U8 server's answer: its data, or null when the request failed or state is not 1. */
    public interface ServerListener {
        void onResponse(JSONObject data);
    }

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    public void init(Activity activity, U8InitListener callback) {
        // Assigned before U8SDK.init so that a result delivered during init already finds the
        // game's listener.
        this.listener = callback;
        U8SDK.getInstance().init(activity, new U8SDK.Listener() {
            @Override
            public void onResult(int code, String msg) {
                // Codes not named here are only logged. A successful login never comes through
                // this switch; it arrives via onLoginResult and verify.
                switch (code) {
                    case 1:
                    case 2:
                        listener.onInitResult(code, msg);
                        break;
                    case CODE_LOGIN_FAIL:
                        listener.onLoginResult(code, null);
                        break;
                    case 10:
                    case 11:
                    case 33:
                        listener.onPayResult(code, msg);
                        break;
                    case 36:
                        listener.onBindAccountResult(code, msg);
                        break;
                    default:
                        Log.d(TAG, "unhandled result " + code + ":" + msg);
                }
            }

            @Override
            public void onLoginResult(String result) {
                // The game hears about the login only after the server has checked this string; a
                // switch takes the same check but is reported through onSwitchAccount.
                verify(result, false);
            }

            @Override
            public void onSwitchAccount(String result) {
                verify(result, true);
            }
        });
    }

    /**
     * Checks the platform's login result with the U8 server, which answers the numeric U8 user id,
     * the SDK user id and a token.
     */
    private void verify(String result, final boolean switched) {
        Map<String, String> fields = new HashMap<>();
        fields.put("channelID", String.valueOf(U8SDK.getInstance().getCurrChannel()));
        // The platform's result string goes to the server unchanged.
        fields.put("extension", result);
        requestServer("/user/getToken", fields, new ServerListener() {
            @Override
            public void onResponse(JSONObject data) {
                // A failed request, a refused request and a reply without a data object all end
                // here as a failed login.
                if (data == null) {
                    listener.onLoginResult(CODE_LOGIN_FAIL, null);
                    return;
                }
                // optInt and optString fall back to 0 and "" for missing keys, so a reply without
                // them still yields a token holding those defaults.
                tokenData = new UToken(data.optInt("userID"), data.optString("sdkUserID"), data.optString("token"));
                if (switched) {
                    listener.onSwitchAccount(tokenData);
                } else {
                    listener.onLoginResult(CODE_LOGIN_SUCCESS, tokenData);
                }
            }
        });
    }

    public UToken getUToken() {
        return tokenData;
    }

    /** Form POST to the U8 server off the main thread; the answer comes back on the main thread. */
    public void requestServer(final String path, final Map<String, String> fields, final ServerListener serverListener) {
        // Read on the calling thread, and the path is appended as is.
        final String url = U8SDK.getInstance().getSDKParams().getString("U8_SERVER_URL") + path;
        // Each call starts its own thread with no queue, so answers to overlapping requests can
        // arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder body = new StringBuilder();
                JSONObject data = null;
                try {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (field.getValue() == null) {
                            continue;
                        }
                        // Null values drop the whole pair. Keys go raw and values URL-encoded as
                        // UTF-8, joined with '&' and no leading separator: roleID "r1" and
                        // roleName "Hero One" give roleID=r1&roleName=Hero+One, with the pairs in
                        // whatever order the HashMap yields.
                        body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                                .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                    }
                    String response = HttpUtils.postRequest(url, body.toString());
                    JSONObject json = new JSONObject(response);
                    // Only state 1 counts as success, and even then data stays null when the reply
                    // has no "data" object.
                    if (json.optInt("state") == 1) {
                        data = json.optJSONObject("data");
                    } else {
                        Log.e(TAG, path + " refused: " + json.optString("msg"));
                    }
                } catch (Exception e) {
                    // A network error, a non-JSON reply or any other Exception leaves data null
                    // and is only logged.
                    Log.e(TAG, path + " failed: " + e);
                }
                final JSONObject answer = data;
                // Reached whether the request succeeded, was refused or threw an Exception, so the
                // listener is called once for each of these outcomes.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        serverListener.onResponse(answer);
                    }
                });
            }
        }).start();
    }

    /**
     * accountLogin and the other one-line methods hand the call straight to the current user
     * plugin and add no checks.
     */
    public void accountLogin(String username) {
        U8SDK.getInstance().getUserPlugin().accountLogin(username);
    }

    public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener surverListener) {
        U8SDK.getInstance().getUserPlugin().initUserSurver(roleId, serverId, callbackUrl, surverListener);
    }

    public void openUserSurveyActivity() {
        U8SDK.getInstance().getUserPlugin().openUserSurveyActivity();
    }

    /** Asks the U8 server for the logged-in user; before a login there is nobody to ask about. */
    public void getUserInfo(final U8GetUserInfoListener userInfoListener) {
        if (tokenData == null) {
            // Reported at once on the caller's thread; with a token, the answer comes later on the
            // main thread.
            userInfoListener.onGetUserInfoFail();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("userID", String.valueOf(tokenData.getUserID()));
        fields.put("token", tokenData.getToken());
        requestServer("/user/getUserInfo", fields, new ServerListener() {
            @Override
            public void onResponse(JSONObject data) {
                if (data == null) {
                    userInfoListener.onGetUserInfoFail();
                } else {
                    userInfoListener.onGetUserInfoSuccess(data.toString());
                }
            }
        });
    }

    /** Without data (the game left out a required field) there is nothing to submit. */
    public void submitExtraData(UserExtraData data) {
        if (data == null) {
            Log.e(TAG, "submitExtraData: no extra data");
            return;
        }
        // The plugin is told first. UDAgent's server post follows and completes asynchronously.
        U8SDK.getInstance().getUserPlugin().submitExtraData(data);
        UDAgent.getInstance().submitUserInfo(U8SDK.getInstance().getContext(), data);
    }

    public void submitTAUserInfo(int type, String id, JSONObject props) {
        U8SDK.getInstance().getUserPlugin().submitTAUserInfo(type, id, props);
    }

    public void showAccountCenter(int type) {
        U8SDK.getInstance().getUserPlugin().showAccountCenter(type);
    }

    public void bindAccount(Activity activity) {
        U8SDK.getInstance().getUserPlugin().bindAccount();
    }

    public void switchAccount(Activity activity) {
        U8SDK.getInstance().getUserPlugin().switchAccount();
    }

    public void getGoogleProductList(String serverID, GoogleProductListListener productListListener) {
        U8SDK.getInstance().getUserPlugin().getGoogleProductList(serverID, productListListener);
    }

    /**
     * The order id is this user's and unique to the moment the pay starts. Without params (the game
     * left out a required field) there is nothing to pay.
     */
    public void pay(Activity activity, PayParams params) {
        if (params == null) {
            Log.e(TAG, "pay: no pay params");
            return;
        }
        // For user 42 starting a pay when currentTimeMillis is 1000, the id is "42_1000"; without
        // a login it is "0_1000". The call then goes to the pay plugin rather than the user
        // plugin.
        params.setOrderID((tokenData == null ? "0" : tokenData.getUserID()) + "_" + System.currentTimeMillis());
        U8SDK.getInstance().getPayPlugin().pay(params);
    }

    public void recoverySub(String serverID, String extra, RecoverySubListener recoverySubListener) {
        U8SDK.getInstance().getUserPlugin().recoverySub(serverID, extra, recoverySubListener);
    }

    /** Without info (the game left out a required field) no ad is shown. */
    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener adListener) {
        if (info == null) {
            Log.e(TAG, "gameRewardVideoAd: no ad info");
            return;
        }
        U8SDK.getInstance().getUserPlugin().gameRewardVideoAd(activity, info, adListener);
    }
}
