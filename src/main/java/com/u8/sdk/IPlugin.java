/*
 * Plugin base: reports whether a method, given by name, is supported.
 */
package com.u8.sdk;

public interface IPlugin {

    boolean isSupportMethod(String methodName);
}
