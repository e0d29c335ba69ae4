/*
 * Builds signed request parameters for the SDK's server calls. Each builder merges the caller's
 * fields with device, game and SDK fields. It then joins all non-null values in ascending key
 * order, appends the secret, and stores the MD5 of that string as "sign". makeRquest returns a
 * URL-encoded query string, while makePostData and makePostGoogleData return the signed map for
 * the caller to send. ascendingKey and signMD5 are the shared signing steps.
 */
package com.mk.overseas.sdk.util;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKHttpUtil {


    /**
     * Caller fields are copied first and the common fields are put after them, so a caller key
     * such as "time" or "device" is overwritten by the common value. This builder sends the
     * language as "language", whereas the POST builders use "lang_code".
     */
    public static String makeRquest(HashMap<String, String> mapMsg, String secret) {

        HashMap<String, String> checkMsg = new HashMap<String, String>();

        for (String key : mapMsg.keySet()) {
            checkMsg.put(key, mapMsg.get(key));
        }
        checkMsg.put("device", MKMobileUtil.getAndroidId());
        checkMsg.put("device_type", MKMobileUtil.getProductType());
        checkMsg.put("system_version", MKMobileUtil.getSystemSdk() + "");
        checkMsg.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        checkMsg.put("language", MKOverseasSDK.getInstance().getPhoneLanguage());
        checkMsg.put("time", (new Date().getTime()) / 1000L + "");
        checkMsg.put("channel", MKConstants.MK_CHANNEL);
        checkMsg.put("mac", MKMobileUtil.getMac());
        checkMsg.put("sdk_version", MKConstants.MK_SDK_VERSION);
        checkMsg.put("sdk_game_name", MKMobileUtil.getAppName());
        checkMsg.put("server_id", "0");

        // Sorting by key makes the signed string independent of HashMap iteration order.
        List keys = Arrays.asList(checkMsg.keySet().toArray());
        Collections.sort(keys);  // 排序

        String signBefore = "";
        for (Object key : keys) {
            if (null == checkMsg.get(key)) continue;
            signBefore += checkMsg.get(key);
        }
        // Only values are joined, never keys. Example: {a="1", b="2"} with secret "s" gives "12s".
        signBefore += secret;

        String signAfter = "";
        try {
            // If MD5 is unavailable, the sign stays an empty string and the request is still
            // built.
            signAfter = MKStringUtils.md5(signBefore);
            MKLogger.i("", signAfter);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        checkMsg.put("sign", signAfter);

        String queryString = "";
        // Parameter order here follows HashMap iteration rather than the sorted order; only the
        // sign depends on order. Null values are left out of both the sign and the query.
        for (Map.Entry<String, String> entry : checkMsg.entrySet()) {
            if (null == entry.getValue()) continue;
            try {
                queryString += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing "&" that the loop leaves after the last pair.
        queryString = queryString.substring(0, queryString.length() - 1);
        return queryString;
    }





    /**
     * Common fields are put first and caller fields after them, so here the caller can override
     * any common field before the merged map is signed. A null mapMsg signs only the common
     * fields.
     */
    public static HashMap<String, String> makePostData(HashMap<String, String> mapMsg, String secret) {

        HashMap<String, String> checkMsg = new HashMap<String, String>();


        checkMsg.put("device", MKMobileUtil.getAndroidId());
        checkMsg.put("device_type", MKMobileUtil.getProductType());
        checkMsg.put("system_version", MKMobileUtil.getSystemSdk() + "");
        checkMsg.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        checkMsg.put("time", (new Date().getTime()) / 1000L + "");
        checkMsg.put("channel", MKConstants.MK_CHANNEL);
        checkMsg.put("mac", MKMobileUtil.getMac());
        checkMsg.put("sdk_version", MKConstants.MK_SDK_VERSION);
        checkMsg.put("lang_code", MKOverseasSDK.getInstance().getPhoneLanguage());

        checkMsg.put("sdk_game_name", MKMobileUtil.getAppName());
        checkMsg.put("server_id", "0");

        //合并
        if(mapMsg!=null) {
            for (String key : mapMsg.keySet()) {
                checkMsg.put(key, mapMsg.get(key));
            }
        }


        checkMsg.put("sign", signMD5(ascendingKey(checkMsg) + secret));
        return checkMsg;
    }

    /**
     * Three layers are merged, with later ones winning: googleBackData, then the common fields,
     * then mapMsg.
     */
    public static HashMap<String, String> makePostGoogleData(HashMap<String, String> googleBackData, HashMap<String, String> mapMsg, String secret) {

        HashMap<String, String> checkMsg = new HashMap<String, String>();

        //合并
        if(googleBackData!=null) {
            for (String key : googleBackData.keySet()) {
                checkMsg.put(key, googleBackData.get(key));
            }
        }

        checkMsg.put("device", MKMobileUtil.getAndroidId());
        checkMsg.put("device_type", MKMobileUtil.getProductType());
        checkMsg.put("system_version", MKMobileUtil.getSystemSdk() + "");
        checkMsg.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        checkMsg.put("time", (new Date().getTime()) / 1000L + "");
        checkMsg.put("channel", MKConstants.MK_CHANNEL);
        checkMsg.put("sdk_version", MKConstants.MK_SDK_VERSION);
        checkMsg.put("mac", MKMobileUtil.getMac());
        checkMsg.put("server_id", "0");
        checkMsg.put("lang_code", MKOverseasSDK.getInstance().getPhoneLanguage());
        checkMsg.put("sdk_game_name", MKMobileUtil.getAppName());


        //合并
        if(mapMsg!=null) {
            for (String key : mapMsg.keySet()) {
                checkMsg.put(key, mapMsg.get(key));
            }
        }


        checkMsg.put("sign", signMD5(ascendingKey(checkMsg) + secret));
        return checkMsg;
    }


    /**
     * Concatenates only the values, in ascending key order, and skips null values; an empty map
     * gives "".
     */
    public static String ascendingKey(HashMap<String, String> mapMsg) {
        List keys = Arrays.asList(mapMsg.keySet().toArray());
        Collections.sort(keys);  // 排序

        //请求数据拼接
        String signBefore = "";
        for (Object key : keys) {
            if (null == mapMsg.get(key)) continue;
            signBefore += mapMsg.get(key);
        }
        return signBefore;
    }


    /**
     * Returns "" instead of throwing when MD5 is unavailable.
     */
    public static String signMD5(String singBeforeMD5) {
        //MD5
        String signAfter = "";
        try {
            signAfter = MKStringUtils.md5(singBeforeMD5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signAfter;
    }


}
