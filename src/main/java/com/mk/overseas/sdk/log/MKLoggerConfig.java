/*
 * Process-wide debug switch, true until setDEBUG changes it, read through isDEBUG.
 */
package com.mk.overseas.sdk.log;

public class MKLoggerConfig {
    private static boolean DEBUG = true;

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

}
