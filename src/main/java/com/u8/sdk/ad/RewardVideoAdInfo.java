/*
 * Mutable settings for one rewarded video ad request: ad ID, reward name and amount, user ID,
 * extra strings, orientation, event data and ID, and a server callback URL. Every field goes
 * through plain accessors with no checks, so unset strings and the map stay null and the two ints
 * default to 0.
 */
package com.u8.sdk.ad;

import java.util.Map;

public class RewardVideoAdInfo {
    private String rewardVideoAdID;//广告id
    private String rewardVideoName;// 奖励名称
    private int rewardVideoAccount;// 奖励数量
    private String userId;// 用户id，用于 server to server callback
    private String mediaExtra; // 设定奖励视频中服务器回调的 userData
    private String extra;// 设置回调扩展参数
    private int  orientation;// 设置广告拉取方向
    /**
     * The setter stores the caller's map reference rather than a copy, so later changes the caller
     * makes to that map show through getEventData.
     */
    private Map<String, Object> eventData;// 设定奖励视频中服务器回调的 userData
    private String eventId;// 设定奖励视频中服务器回调的 userData id
    private String callbackUrl;// 服务器回调地址

    public String getRewardVideoAdID() {
        return rewardVideoAdID;
    }

    public void setRewardVideoAdID(String rewardVideoAdID) {
        this.rewardVideoAdID = rewardVideoAdID;
    }

    public String getRewardVideoName() {
        return rewardVideoName;
    }

    public void setRewardVideoName(String rewardVideoName) {
        this.rewardVideoName = rewardVideoName;
    }

    public int getRewardVideoAccount() {
        return rewardVideoAccount;
    }

    public void setRewardVideoAccount(int rewardVideoAccount) {
        this.rewardVideoAccount = rewardVideoAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns the stored map itself, so a caller who modifies it changes the data held here.
     */
    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
