/*
 * Email password change request: getArgs sends open_id, token and password to the third-account
 * password path, with type always the string "6".
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKEmailChangePsdMethod extends MKApiMethod {

    public String token;
    public String open_id;
    public String type;
    public String password;


    public MKEmailChangePsdMethod() {
        method = "/v1.4.1/login/hwThirdAccountPasswordModify";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("open_id", open_id);
        args.put("type", "6");//第三方绑定渠道,6:邮箱
        args.put("token", token);
        args.put("password", password);

        return args;
    }
}
