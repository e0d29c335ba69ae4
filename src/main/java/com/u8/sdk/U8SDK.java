/*
 * Keeps one shared instance, made on the first getInstance call. init must run before anything
 * else: the getters, getCurrChannel and the three result methods read fields it sets, and the
 * result methods call the listener without a null check. Lifecycle calls reach the game only
 * through a callback set with setActivityCallback, and one set after init never sees onCreate. The
 * tracking ids are plain fields that other code sets and reads; nothing here fills them except
 * gaid.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.u8.sdk.log.Log;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The U8 framework's core: reads the settings, creates the user and pay plugins for the game
 * activity, passes the activity's lifecycle on to the registered callback and hands the plugins'
 * results to its listener (U8Platform).
 */
public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final String CONFIG_FILE = "developer_config.properties";
    private static U8SDK instance;

    private Activity context;
    private Application application;
    private SDKParams sdkParams;
    private IUser userPlugin;
    private IPay payPlugin;
    private ActivityCallbackAdapter activityCallback;
    private Listener listener;
    private String afID;
    private String distinctID;
    private String presetProperties;
    private String fbAppInstanceID;
    /**
     * Written by the thread started in init; null until that lookup ends, and it stays null if the
     * lookup throws.
     */
    private String gaid;
    /**
     * Starts as false and is changed only by setIsVisitor.
     */
    private Boolean isVisitor = false;

    /** Where the plugins' results go. */
    public interface Listener {
        void onResult(int code, String msg);

        void onLoginResult(String result);

        void onSwitchAccount(String result);
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * Context, application and settings are set before the plugins are made, because the user
     * plugin's constructor starts the whole MK init.
     */
    public void init(Activity activity, Listener listener) {
        this.context = activity;
        this.application = activity.getApplication();
        this.listener = listener;
        // A missing or unreadable config file is only logged: sdkParams then wraps empty
        // Properties, so getString returns null and getInt returns 0.
        Properties configs = new Properties();
        // try-with-resources closes the asset stream on both the success and the failure path.
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            configs.load(in);
        } catch (Exception e) {
            Log.e(TAG, "load " + CONFIG_FILE + " failed: " + e);
        }
        this.sdkParams = new SDKParams(configs);
        // Play services answers the advertising id only off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(application).getId();
                } catch (Exception e) {
                    Log.e(TAG, "gaid: " + e);
                }
            }
        }).start();
        // Each init call makes new plugin objects and replaces any earlier ones.
        userPlugin = new MKU8OverseasUser(activity);
        payPlugin = new MKU8OverseasPay(activity);
        // Only a callback registered before init is told onCreate.
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * A missing or non-numeric U8_CHANNEL gives 0; before init sdkParams is null and this throws
     * NullPointerException.
     */
    public int getCurrChannel() {
        return sdkParams.getInt("U8_CHANNEL");
    }

    public IUser getUserPlugin() {
        return userPlugin;
    }

    public IPay getPayPlugin() {
        return payPlugin;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * Logs, then passes the code and message to the listener from init; before init the listener
     * is null and this throws.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code:" + code + ";msg:" + msg);
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result) {
        Log.d(TAG, "onLoginResult:" + result);
        listener.onLoginResult(result);
    }

    public void onSwitchAccount(String result) {
        Log.d(TAG, "onSwitchAccount:" + result);
        listener.onSwitchAccount(result);
    }

    public String getAfID() {
        return afID;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public String getDistinctID() {
        return distinctID;
    }

    public void setDistinctID(String distinctID) {
        this.distinctID = distinctID;
    }

    public String getPresetProperties() {
        return presetProperties;
    }

    public void setPresetProperties(String presetProperties) {
        this.presetProperties = presetProperties;
    }

    public void setIsVisitor(Boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    public void setFbAppInstanceID(String fbAppInstanceID) {
        this.fbAppInstanceID = fbAppInstanceID;
    }

    /**
     * Null while the lookup started in init is still running, or if it failed.
     */
    public String getGaid() {
        return gaid;
    }

    /**
     * Country code of the device's default locale, for example "US" for en_US; it may be empty
     * when the locale names no country.
     */
    public String getMjRegisterCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * This and each lifecycle method below do nothing unless setActivityCallback has stored a
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }
}
