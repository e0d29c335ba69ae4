/*
 * Tells the device maker by comparing Build.MANUFACTURER with a fixed name, ignoring case.
 */
package com.pelvovex.gamecenter.util;

import android.os.Build;

public final class RomUtils {

    /** 是否为oppo手机 */
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** 是否为vivo手机 */
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
