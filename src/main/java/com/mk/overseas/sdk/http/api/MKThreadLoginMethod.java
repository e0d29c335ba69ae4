/*
 * Third-party account login: getArgs sends open_id, token and type, and puts the psd field under
 * the key password.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKThreadLoginMethod extends MKApiMethod {

    public String open_id;
    public String token;
    public String psd;
    public String type;


    public MKThreadLoginMethod() {
        method = "/v1.4.1/login/hwThirdAccount";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("open_id", open_id);
        args.put("token", token);
        args.put("type", type);
        args.put("password", psd);
        return args;
    }
}
