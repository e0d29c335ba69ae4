/*
 * Callback pair reporting account login success or failure as result strings.
 */
package com.u8.sdk.ad;

public interface DJAccountLoginListener {

    //登录成功
    void onAccountLoginSuccess(String result);

    //登录失败
    void onAccountLoginFail(String result);
}
