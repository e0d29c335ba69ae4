/*
 * Guest login request that sends only device_id, with the same path and parameter as
 * MKDJLoginMethod.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKTouristLoginMethod extends MKApiMethod {

    public String device_id;

    public MKTouristLoginMethod() {
        method = "/v1.4.1/login/hwStandAlone";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("device_id", device_id);
        return args;
    }
}
