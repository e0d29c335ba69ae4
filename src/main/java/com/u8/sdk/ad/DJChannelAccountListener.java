/*
 * Single callback delivering the result string of a direct channel login.
 */
package com.u8.sdk.ad;

public interface DJChannelAccountListener {
    //直接登录的回调
    void onDJChannelLoginSuccess(String result);
}
