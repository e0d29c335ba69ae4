/*
 * A plugin that also takes purchase requests given as PayParams.
 */
package com.u8.sdk;

public interface IPay extends IPlugin {

    void pay(PayParams data);
}
