/*
 * Receives the unread customer-service message count, or an error code and message.
 */
package com.u8.sdk.ad;

public interface CustomerSystemUnReadMessageListener {

    // 获取未读消息成功
    void unReadMessageCount(int count);
    // 获取未读消息失败
    void customerSystemUnReadMessageFail(int errCode, String result);
}
