/*
 * Settings request with no extra parameters, using the same init path as MKInitMethod.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKSettingParamsMethod extends MKApiMethod {

    public MKSettingParamsMethod() {
        method = "/login/android/hwinits";

    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
