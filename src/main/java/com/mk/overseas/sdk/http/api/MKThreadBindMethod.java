/*
 * Binds a third-party account: getArgs sends open_id, token, third_token, uuid and password, with
 * the type field sent under the key bind_type.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKThreadBindMethod extends MKApiMethod {

    public String open_id;
    public String token;
    public String type;
    public String third_token;
    public String uuid;
    public String password;

    public MKThreadBindMethod() {
        method = "/v1.4.1/login/hwBindThirdAccount";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("open_id", open_id);
        args.put("token", token);
        // The server key differs from the field name, so type goes out as bind_type.
        args.put("bind_type", type);
        args.put("third_token", third_token);
        args.put("uuid", uuid);
        args.put("password", password);
        return args;
    }
}
