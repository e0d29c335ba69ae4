/*
 * Username check request: getArgs sends only device_id, written into the inherited args map each
 * time it is called.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKEmailAccountCheckMethod extends MKApiMethod {
    public String device_id;

    public MKEmailAccountCheckMethod() {
        method = "/v1.4.1/login/hwusernamecheck";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("device_id", device_id);
        return args;
    }
}
