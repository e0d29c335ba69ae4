/*
 * Static helpers for throttling repeated taps, reading manifest meta-data and pulling the comment
 * out of an APK's ZIP end record. Each of the three click checks keeps its own static timestamp
 * shared by all callers, so an accepted click from one caller throttles other callers of the same
 * check. extractZipComment reads the tail of the file and hands it to getZipCommentFromBuffer,
 * which scans for the end-of-central-directory record.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;

public class MKCommonUtil {



    private static long lastClickTime;
    private static long lastPayClickTime;
    private static long lastRecoverClickTime;
    /**
     * Returns true when called within 500 ms of the last accepted call. A rejected call does not
     * move the timestamp, so the window counts from the last accepted click. Example: a call
     * accepted at 1000 ms makes a call at 1400 ms return true, while a call at 1600 ms returns
     * false and becomes the new base.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same scheme as isFastDoubleClick with a 2000 ms window, kept separate so pay taps do not
     * share state with ordinary clicks.
     */
    public static boolean isFastDoublePayClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastPayClickTime;
        if (timeD < 2000) {
            return true;
        }
        lastPayClickTime = time;
        return false;
    }

    /**
     * Same scheme with a 30000 ms window, used for recover actions.
     */
    public static boolean isFastDoubleRecoverClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastRecoverClickTime;
        if (timeD < 30000) {
            return true;
        }
        lastRecoverClickTime = time;
        return false;
    }


    /**
     * Returns null for a null argument, a missing key, an unknown package, or a value that is not
     * a string, since Bundle.getString yields null for other types.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                metaValue = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return metaValue;
    }


    //获取manifest中metaData值
    public static String getMetaDataValue(Context context, String name, String defValue) {
        String value = getMetaDataValue(context, name);
        return value != null ? value : defValue;
    }

    //获取manifest中metaData值
    public static String getMetaDataValue(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }

        if (value == null) {
            return "";
        }

        return value.toString();
    }


    /**
     * Extract the ZIP file comment string from the APK file by locating the End of Central Directory Record.
     *
     * @param file The APK file.
     * @return The comment string, or null if not found.
     */
    public static String extractZipComment(File file) {
        String extractedZipComment = null;
        FileInputStream inputStream = null;
        try {
            // At most the last 65536 bytes are read, since the end record and its comment sit at
            // the end of the file. For a 10000-byte file, readAmount is 10000 and nothing is
            // skipped.
            int fileSize = (int) file.length();
            inputStream = new FileInputStream(file);
            int readAmount = Math.min(fileSize, 65536);
            byte[] buf = new byte[readAmount];
            inputStream.skip(fileSize - readAmount);
            int strLen = inputStream.read(buf);
            if (strLen > 0) {
                extractedZipComment = getZipCommentFromBuffer(buf, strLen);
            }
        } catch (Exception e) {
            // Any read error is logged and the method returns null.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return extractedZipComment;
    }

    /**
     * Parse the Buffer containing the Central Directory Record to get the ZIP comment.
     *
     * @param buf    The buffer containing the ZIP Central Directory Record.
     * @param buflen The length of the buffer.
     * @return The comment string, or null if not found.
     */
    private static String getZipCommentFromBuffer(byte[] buf, int buflen) {
        // The standard ZIP end-of-central-directory signature; the fixed part of the record is 22
        // bytes long and is followed by the comment.
        byte[] magicDirEnd = {0x50, 0x4b, 0x05, 0x06};
        int minPos = Math.min(buf.length, buflen);

        // Look for the end-of-central-directory magic bytes
        for (int pos = minPos - 4 - 22; pos >= 0; pos--) {
            boolean found = true;
            for (int i = 0; i < 4; i++) {
                if (buf[pos + i] != magicDirEnd[i]) {
                    found = false;
                    break;
                }
            }

            // Magic end of directory bytes found
            if (found) {
                // Little-endian unsigned 16-bit length.
                int commentLen = (buf[pos + 20] & 0xff) | ((buf[pos + 21] & 0xff) << 8);
                int availableBytes = minPos - pos - 22;
                // The length is capped by the bytes actually read, so a short buffer yields a
                // shorter comment instead of an out-of-range error. The bytes are decoded with the
                // platform default charset.
                return new String(buf, pos + 22, Math.min(commentLen, availableBytes));
            }
        }
        return null;
    }

    public static String encrypt(String raw) {
        byte[] bt = raw.getBytes();
        byte[] ky = "".getBytes();
        int current = 0;
        for (int i = 0; i < raw.length(); i++) {
            bt[i] ^= ky[current];
            current += 1;
            if (current == ky.length) {
                current = 0;
            }
        }

        return new String(bt);
    }
}
