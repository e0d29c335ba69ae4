/*
 * Fetches an earlier survey for a role: getArgs sends uuid, server_id and role_id, each null if
 * the caller never set it.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKUserOldSurveyMethod extends MKApiMethod {
    public String uuid;
    public String server_id;
    public String role_id;

    public MKUserOldSurveyMethod() {

        method = "/survey/getOldSurvey";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("server_id", server_id);
        args.put("role_id", role_id);
        return args;
    }

}
