/*
 * Callback pair reporting subscription restoration success or failure, carrying no data.
 */
package com.u8.sdk.ad;

public interface RecoverySubListener {
    //订阅恢复成功
    void onRecoverySubSuccess();
    //订阅恢复失败
    void onRecoverySubFail();
}
