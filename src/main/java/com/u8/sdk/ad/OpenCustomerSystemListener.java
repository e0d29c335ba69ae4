/*
 * Reports whether the customer-service screen opened, with an error code and message on failure.
 */
package com.u8.sdk.ad;

public interface OpenCustomerSystemListener {
    //打开客服系统成功
    void openCustomerSystemSuccess();
    //打开客服系统失败
    void openCustomerSystemFail(int errCode ,String result);
}
