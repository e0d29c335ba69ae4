/*
 * Two callbacks delivering the Firebase push token and received push message content.
 */
package com.u8.sdk.ad;

public interface OnFirebasePushListener {

    //FCM推送获取token回调
    void firebaseToken(String firebaseToken);

    //FCM推送获取消息内容回调
    void firebasePushMsg(String firebasePushMsg);
}
