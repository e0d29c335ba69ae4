// Stand-in for AppsFlyer's AppsFlyerLib (no attribution server here). It keeps the dev key,
// settings and additional data it is given and prints them; logEvent prints the event name with
// its values. getAppsFlyerUID is a UUID made once per install and kept in the app's
// SharedPreferences ("appsflyer-data"). start() with a conversion listener registered by init posts
// onConversionDataSuccess({"af_status": "Organic"}) to the main looper (an organic install), or
// onConversionDataFail when init was given no dev key.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "AF_INSTALLATION_UID";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private boolean collectOaid;
    private boolean collectAndroidId;
    private boolean collectImei;
    private boolean started;
    private final Map<String, Object> additionalData = new HashMap<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
        System.out.println("AppsFlyer setDebugLog " + enabled);
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        System.out.println("AppsFlyer init devKey=" + key + " listener=" + (listener != null)
                + " package=" + (context == null ? null : context.getPackageName()));
        return this;
    }

    public void setCollectOaid(boolean collect) {
        collectOaid = collect;
        System.out.println("AppsFlyer setCollectOaid " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
        System.out.println("AppsFlyer setCollectAndroidID " + collect);
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
        System.out.println("AppsFlyer setCollectIMEI " + collect);
    }

    public void start(Context context) {
        started = true;
        System.out.println("AppsFlyer start devKey=" + devKey + " uid=" + getAppsFlyerUID(context)
                + " debugLog=" + debugLog + " collectOaid=" + collectOaid + " collectAndroidID=" + collectAndroidId
                + " collectIMEI=" + collectImei);
        AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        boolean hasKey = devKey != null && !devKey.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasKey) {
                Map<String, Object> conversionData = new HashMap<>();
                conversionData.put("af_status", "Organic");
                // The map holds only af_status, while the real SDK's conversion data carries more
                // fields, such as is_first_launch, so reading those gives null here.
                listener.onConversionDataSuccess(conversionData);
            } else {
                listener.onConversionDataFail("AppsFlyer dev key is missing");
            }
        });
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData.clear();
        if (data != null) {
            additionalData.putAll(data);
        }
        System.out.println("AppsFlyer setAdditionalData " + new TreeMap<>(additionalData));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyer logEvent " + eventName + " "
                + (eventValues == null ? "{}" : new TreeMap<>(eventValues))
                + " uid=" + getAppsFlyerUID(context) + " started=" + started
                + " additionalData=" + new TreeMap<>(additionalData));
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }
}
