// Stand-in for ThinkingData's ThinkingAnalyticsSDK (no collection server here). Every event and
// user property call is printed with System.out.println, with the super properties merged in,
// the distinct id, the account id and a #time that follows calibrateTime. The distinct id is a
// UUID made once per install and kept in SharedPreferences, or the id given to identify (also
// kept); login keeps the account id. enableAutoTrack records the types; APP_INSTALL tracks
// ta_app_install once per install and APP_START tracks ta_app_start when enabled.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN, APP_CRASH, APP_INSTALL
    }

    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static volatile long timeOffsetMillis;

    private final TDConfig config;
    private final SharedPreferences prefs;
    private final JSONObject superProperties = new JSONObject();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        this.prefs = config.context.getSharedPreferences("com.thinkingdata.analyse." + config.appId,
                Context.MODE_PRIVATE);
        try {
            copyInto(new JSONObject(prefs.getString("superProperties", "{}")), superProperties);
        } catch (JSONException e) {
            // unreadable saved super properties start empty
        }
        System.out.println("ThinkingData init appId=" + config.appId + " serverUrl=" + config.serverUrl);
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK instance = INSTANCES.get(config.appId);
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(config);
                INSTANCES.put(config.appId, instance);
            }
            return instance;
        }
    }

    /**
     * Only prints here and leaves the offset as it was, unlike the real SDK, which queries the
     * given NTP servers and corrects event times from their answer.
     */
    public static void calibrateTimeWithNtp(String... ntpServers) {
        System.out.println("ThinkingData calibrateTimeWithNtp " + String.join(",", ntpServers)
                + " (no network here, time unchanged)");
    }

    public static void calibrateTime(long timestamp) {
        timeOffsetMillis = timestamp - System.currentTimeMillis();
        System.out.println("ThinkingData calibrateTime " + timestamp + " offsetMillis=" + timeOffsetMillis);
    }

    public void setSuperProperties(JSONObject properties) {
        copyInto(properties, superProperties);
        prefs.edit().putString("superProperties", superProperties.toString()).apply();
        System.out.println("ThinkingData setSuperProperties " + superProperties);
    }

    public void identify(String distinctId) {
        prefs.edit().putString("identifyId", distinctId).apply();
        System.out.println("ThinkingData identify " + distinctId);
    }

    public void login(String accountId) {
        prefs.edit().putString("accountId", accountId).apply();
        System.out.println("ThinkingData login " + accountId);
    }

    public String getDistinctId() {
        String identified = prefs.getString("identifyId", null);
        if (identified != null && !identified.isEmpty()) {
            return identified;
        }
        String random = prefs.getString("randomId", null);
        if (random == null) {
            random = UUID.randomUUID().toString();
            prefs.edit().putString("randomId", random).apply();
        }
        return random;
    }

    /**
     * Only APP_INSTALL and APP_START do anything in this stub, and each is tracked once, during
     * this call. The real SDK follows the activity lifecycle and tracks starts, ends, screen
     * views, clicks and crashes as they happen.
     */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrackTypes.clear();
        if (eventTypes != null) {
            autoTrackTypes.addAll(eventTypes);
        }
        System.out.println("ThinkingData enableAutoTrack " + autoTrackTypes);
        if (autoTrackTypes.contains(AutoTrackEventType.APP_INSTALL) && !prefs.getBoolean("installTracked", false)) {
            prefs.edit().putBoolean("installTracked", true).apply();
            send("track", "ta_app_install", null, null);
        }
        if (autoTrackTypes.contains(AutoTrackEventType.APP_START)) {
            send("track", "ta_app_start", null, null);
        }
    }

    public void track(String eventName, JSONObject properties) {
        send("track", eventName, properties, null);
    }

    public void track(TDFirstEvent event) {
        send("track_first", event.eventName, event.properties, getDistinctId());
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties, null);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties, null);
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, properties, null);
    }

    /**
     * Carries only these six fields, fewer than the real SDK's preset properties.
     */
    public TDPresetProperties getPresetProperties() {
        JSONObject preset = new JSONObject();
        try {
            preset.put("#os", "Android");
            preset.put("#os_version", Build.VERSION.RELEASE);
            preset.put("#device_model", Build.MODEL);
            preset.put("#manufacturer", Build.MANUFACTURER);
            preset.put("#bundle_id", config.context.getPackageName());
            String version = appVersion();
            preset.put("#app_version", version == null ? JSONObject.NULL : version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new TDPresetProperties(preset);
    }

    private String appVersion() {
        try {
            PackageInfo info = config.context.getPackageManager().getPackageInfo(config.context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private void send(String type, String eventName, JSONObject properties, String firstCheckId) {
        JSONObject merged = new JSONObject();
        if (type.startsWith("track")) {
            copyInto(superProperties, merged);
        }
        copyInto(properties, merged);
        if (firstCheckId != null) {
            try {
                merged.put("#first_check_id", firstCheckId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                .format(new Date(System.currentTimeMillis() + timeOffsetMillis));
        System.out.println("ThinkingData " + type + (eventName == null ? "" : " " + eventName)
                + " #time=" + time + " #distinct_id=" + getDistinctId()
                + " #account_id=" + prefs.getString("accountId", "") + " properties=" + merged);
    }

    private static void copyInto(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
