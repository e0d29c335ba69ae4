/*
 * Login request keyed only by device_id, sent to the same stand-alone login path that
 * MKTouristLoginMethod uses.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKDJLoginMethod extends MKApiMethod {

    public String device_id;

    public MKDJLoginMethod() {
        method = "/v1.4.1/login/hwStandAlone";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("device_id", device_id);
        return args;
    }
}
