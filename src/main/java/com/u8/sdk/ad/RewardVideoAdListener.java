/*
 * Reports a rewarded video ad's request outcome and playback events; the close callback says
 * whether the reward was earned.
 */
package com.u8.sdk.ad;

public interface RewardVideoAdListener {
    //广告播放完成
    void onRewardVideoAdComplete();
    //广告被跳过
    void onRewardVideoAdSkipped();
    //广告被取消
    void onRewardVideoAdCancel();
    //广告被关闭
    void onRewardVideoAdClose(Boolean isRewardVideoRewardTrue);
    //广告请求失败
    void onRequestADFail(int errCode);
    //广告请求成功
    void onRequestADSuccess();

}
