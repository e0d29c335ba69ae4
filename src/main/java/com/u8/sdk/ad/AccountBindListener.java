/*
 * Callback pair reporting account-binding success or failure with string results.
 */
package com.u8.sdk.ad;

public interface AccountBindListener {

    //账号绑定成功返回
    void onAccountBindSuccess(String result);
    //账号绑定失败返回
    void onAccountBindFail(String result);
}
