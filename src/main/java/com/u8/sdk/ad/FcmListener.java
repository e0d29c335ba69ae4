/*
 * Single callback delivering the push-notification token as a result string.
 */
package com.u8.sdk.ad;

public interface FcmListener {

    //获取FCM推送tokenID
    void onReceiveFcmListener(String result);
}
