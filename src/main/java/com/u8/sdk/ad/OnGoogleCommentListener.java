/*
 * Callback pair reporting whether a game rating succeeded or failed, carrying no details.
 */
package com.u8.sdk.ad;

public interface OnGoogleCommentListener {
    //游戏打分成功
    void googleCommentSuceess();
    //游戏打分失败
    void googleCommentFail();
}
