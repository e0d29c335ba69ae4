/*
 * Fetches the current server time; no parameters beyond the base args map.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKTimeMethod extends MKApiMethod {
    public MKTimeMethod() {
        method = "/api/getCurrentTime";
    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
