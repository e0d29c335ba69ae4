/*
 * Order status check: getArgs puts uuid, token and order_id into args; unset fields are null here,
 * not empty strings.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKOrderCheckMethod extends MKApiMethod {

    public String order_id;
    public String token;
    public String uuid;

    public MKOrderCheckMethod() {
        method = "/v1.4.1/order/hw/check";
    }

    @Override
    public HashMap<String, String> getArgs() {

        args.put("uuid", uuid);
        args.put("token", token);
        args.put("order_id", order_id);

        return args;
    }
}
