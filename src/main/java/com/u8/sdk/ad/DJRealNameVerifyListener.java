/*
 * Single callback reporting a real-name verification result as an integer code.
 */
package com.u8.sdk.ad;

public interface DJRealNameVerifyListener {
    //上报实名结果
    void onDJRealNameVerifySuccess(int logincode);
}
