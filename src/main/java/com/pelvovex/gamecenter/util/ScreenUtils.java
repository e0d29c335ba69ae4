/*
 * Screen-geometry helpers. One reads the status bar height from the framework's dimension
 * resources, and two probe for a display cutout using vendor-specific checks. They return 0 or
 * false when the lookup finds nothing, and the two probes also return false when their check
 * fails.
 */
package com.pelvovex.gamecenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public final class ScreenUtils {

    /** 获取顶部状态栏高度 */
    public static int getStatusBarHeight(Context activity) {
        return getDimensionPixel(activity, "status_bar_height");
    }

    private static int getDimensionPixel(Context context, String itemKey) {
        int result = 0;
        Resources res = context.getResources();
        // getIdentifier returns 0 when the name is not a framework dimen. That leaves the result
        // at 0 instead of calling getDimensionPixelSize with an invalid id.
        int resourceId = res.getIdentifier(itemKey, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /** 检测是否为oppo具有刘海 */
    public static boolean hasOppoNotch(Activity activity) {
        boolean ret = false;
        try {
            // Devices that do not declare this vendor-specific feature string report false, and
            // any Throwable during the check also yields false.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable throwable) {
            ret = false;
        }
        return ret;
    }

    /** 检测是否为vivo具有刘海 */
    public static boolean hasVivoNotch() {
        boolean ret = false;
        try {
            // The class is looked up by reflection because it is not part of the standard platform
            // API. A missing class or method, or a failed invoke, is logged and leaves the result
            // false.
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            ret = (boolean) FtFeature.getMethod("isFtFeatureSupport", int.class).invoke(FtFeature.newInstance(), 0x00000020);
        } catch (Exception e) {
            Log.e("ScreenUtils", "get error() ", e);
        }
        return ret;
    }

}
