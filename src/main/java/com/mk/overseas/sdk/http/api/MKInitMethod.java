/*
 * Init request with no parameters of its own, sent to the same path as MKSettingParamsMethod.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKInitMethod extends MKApiMethod {

    public MKInitMethod() {
        method = "/login/android/hwinits";

    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
