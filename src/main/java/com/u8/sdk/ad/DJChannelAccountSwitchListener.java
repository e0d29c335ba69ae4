/*
 * Callback pair reporting whether an account switch succeeded or failed, with strings.
 */
package com.u8.sdk.ad;

public interface DJChannelAccountSwitchListener {
    //切换账号成功
    void onAccountSwitchSuccess(String result);

    //切换账号失败
    void onAccountSwitchFail(String result);
}
