/*
 * Callback pair reporting screen recording success or failure as result strings.
 */
package com.u8.sdk.ad;

public interface ScreenRecordListener {

    //录屏成功
    void onScreenRecordSuccess(String result);
    //录屏失败
    void onScreenRecordFail(String result);
}
