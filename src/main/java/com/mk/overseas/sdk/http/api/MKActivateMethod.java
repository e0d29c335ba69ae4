/*
 * Device activation request; getArgs adds nothing, so the args map is sent as it stands.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKActivateMethod extends MKApiMethod {
    public MKActivateMethod() {
        method = "/device/active";
    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
