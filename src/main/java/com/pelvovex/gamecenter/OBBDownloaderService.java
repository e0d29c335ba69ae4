package com.pelvovex.gamecenter;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The expansion file downloader of this app. The licence public key, the salt and the alarm
 * receiver come from the application's meta-data (obb_public_key, obb_salt as comma-separated
 * bytes, obb_alarm_receiver); without them the licence check cannot pass.
 */
public class OBBDownloaderService extends DownloaderService {

    private String getSetting(String key) {
        try {
            // Read again on every call; a missing meta-data bundle or a missing key gives null.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("OBBDownloaderService", e.toString());
            return null;
        }
    }

    @Override
    public String getPublicKey() {
        return getSetting("obb_public_key");
    }

    @Override
    public byte[] getSALT() {
        String salt = getSetting("obb_salt");
        if (salt == null) {
            // No salt gives an empty array, not null.
            return new byte[0];
        }
        // "1, -2, 3" gives {1, -2, 3}; a part outside -128..127, or an empty string, makes
        // parseByte throw NumberFormatException.
        String[] parts = salt.split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = Byte.parseByte(parts[i].trim());
        }
        return bytes;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return getSetting("obb_alarm_receiver");
    }
}
