/*
 * Reads two device facts for the SDK, each with a fixed fallback when reading fails: the Wi-Fi MAC
 * address as colon-separated hex, and the app's version name.
 */
package com.u8.sdk.utils;

import android.content.Context;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

import java.net.NetworkInterface;
import java.util.Collections;

public class GUtils {
    private static final String TAG = "GUtils";

    /** The Wi-Fi interface's hardware address; Android answers 02:00:00:00:00:00 where it hides it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0, in any letter case, counts, and only when it has
                // a hardware address; all others are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits, with negative bytes printed as
                    // unsigned, so the bytes 0x0A and -1 give "0A:FF".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "getMacAddress: " + e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getVersionName() {
        try {
            Context context = U8SDK.getInstance().getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "getVersionName: " + e);
            // Any failure, such as a missing application, yields an empty name.
            return "";
        }
    }
}
