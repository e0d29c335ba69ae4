// Stand-in for ironSource's IronSource (rewarded video only; no ad network here). It keeps the app
// key, user id, server parameters and activity state it is given and prints them. No ad is ever
// loaded: isRewardedVideoAvailable() is false until a test calls the public static hook
// setRewardedVideoAvailable(true), which also tells the registered RewardedVideoListener through
// onRewardedVideoAvailabilityChanged when the availability changes. showRewardedVideo() then posts
// opened, availability false, started, ended, rewarded (Placement "DefaultRewardedVideo") and
// closed to the main looper and makes the video unavailable again; without an available video it
// posts onRewardedVideoAdShowFailed with IronSourceError 509 "No ads to show".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class IronSource {
    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static String appKey;
    private static String userId;
    private static boolean resumed;
    private static boolean rewardedVideoAvailable;
    private static RewardedVideoListener rewardedVideoListener;
    private static final Map<String, String> serverParameters = new HashMap<>();

    private IronSource() {
    }

    public static void setUserId(String id) {
        userId = id;
        System.out.println("IronSource setUserId " + id);
    }

    public static void init(Activity activity, String key) {
        appKey = key;
        System.out.println("IronSource init appKey=" + key + " userId=" + userId
                + " package=" + (activity == null ? null : activity.getPackageName()));
    }

    public static void onResume(Activity activity) {
        resumed = true;
        System.out.println("IronSource onResume " + (activity == null ? null : activity.getClass().getName()));
    }

    public static void onPause(Activity activity) {
        resumed = false;
        System.out.println("IronSource onPause " + (activity == null ? null : activity.getClass().getName()));
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void clearRewardedVideoServerParameters() {
        serverParameters.clear();
        System.out.println("IronSource clearRewardedVideoServerParameters");
    }

    public static void setRewardedVideoServerParameters(Map<String, String> parameters) {
        if (parameters != null) {
            serverParameters.putAll(parameters);
        }
        System.out.println("IronSource setRewardedVideoServerParameters " + new TreeMap<>(serverParameters));
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /** Test hook: makes a rewarded video (un)available, telling the listener if this is a change. */
    public static void setRewardedVideoAvailable(boolean available) {
        boolean changed = rewardedVideoAvailable != available;
        rewardedVideoAvailable = available;
        System.out.println("IronSource rewarded video available=" + available);
        if (changed) {
            post(listener -> listener.onRewardedVideoAvailabilityChanged(available));
        }
    }

    public static void showRewardedVideo() {
        System.out.println("IronSource showRewardedVideo placement=" + DEFAULT_PLACEMENT + " appKey=" + appKey
                + " userId=" + userId + " resumed=" + resumed + " serverParameters=" + new TreeMap<>(serverParameters));
        if (!rewardedVideoAvailable) {
            IronSourceError error = new IronSourceError(ERROR_NO_ADS_TO_SHOW, "Rewarded Video - No ads to show");
            post(listener -> listener.onRewardedVideoAdShowFailed(error));
            return;
        }
        // Unlike ironSource, which loads the next video by itself, availability stays false here
        // until the test hook sets it again.
        rewardedVideoAvailable = false;
        Placement placement = new Placement(DEFAULT_PLACEMENT, "Virtual Item", 1);
        post(listener -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            // Here rewarded always comes before closed, while ironSource does not promise that
            // order.
            listener.onRewardedVideoAdRewarded(placement);
            listener.onRewardedVideoAdClosed();
        });
    }

    private interface Call {
        void on(RewardedVideoListener listener);
    }

    private static void post(Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoListener listener = rewardedVideoListener;
            if (listener != null) {
                call.on(listener);
            }
        });
    }
}
