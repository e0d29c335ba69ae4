/*
 * Receives getUserInfo's outcome: the user's JSON as text, or failure.
 */
package com.u8.sdk.platform;

public interface U8GetUserInfoListener {

    void onGetUserInfoSuccess(String userInfo);

    void onGetUserInfoFail();
}
