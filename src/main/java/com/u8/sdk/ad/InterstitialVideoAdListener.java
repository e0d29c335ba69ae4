/*
 * Reports an interstitial video ad's request outcome, with an error code and message on failure,
 * and each playback event.
 */
package com.u8.sdk.ad;

public interface InterstitialVideoAdListener {
    //广告展示成功
    void onInterstitialVideoAdShow();
    //广告被跳过
    void onInterstitialVideoAdSkipped();
    //广告播放完成
    void onInterstitialVideoAdComplete();
    //广告被关闭
    void onInterstitialVideoAdClose();
    //广告被取消
    void onInterstitialVideoAdCancel();
    //广告请求成功
    void onRequestADSuccess();
    //广告请求失败
    void onRequestADFail(int errCode , String errMsg);
}
