/*
 * Builds a form from a UserExtraData report plus the current login token and posts it to the
 * server's submitUserInfo path through U8Platform.requestServer; the answer is only logged.
 */
package com.u8.sdk.analytics;

import android.app.Activity;

import com.u8.sdk.UserExtraData;
import com.u8.sdk.log.Log;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the game's role data to the U8 server for the logged-in user.
 */
public class UDAgent {
    private static final String TAG = "UDAgent";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static UDAgent instance;

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void submitUserInfo(Activity context, final UserExtraData data) {
        UToken token = U8Platform.getInstance().getUToken();
        Map<String, String> fields = new HashMap<>();
        // Without a login the report still goes out, with userID "0" and an empty token.
        fields.put("userID", token == null ? "0" : String.valueOf(token.getUserID()));
        fields.put("token", token == null ? "" : token.getToken());
        fields.put("dataType", String.valueOf(data.getDataType()));
        fields.put("roleID", data.getRoleID());
        fields.put("roleName", data.getRoleName());
        fields.put("roleLevel", data.getRoleLevel());
        fields.put("serverID", String.valueOf(data.getServerID()));
        fields.put("serverName", data.getServerName());
        fields.put("moneyNum", String.valueOf(data.getMoneyNum()));
        fields.put("roleCreateTime", String.valueOf(data.getRoleCreateTime()));
        fields.put("roleLevelUpTime", String.valueOf(data.getRoleLevelUpTime()));
        // Only the event id goes to the server; eventData is not copied into the form.
        fields.put("eventId", data.getEventId());
        U8Platform.getInstance().requestServer("/user/submitUserInfo", fields, new U8Platform.ServerListener() {
            @Override
            public void onResponse(JSONObject answer) {
                // Runs on the main thread. A null answer means the request failed or the server's
                // state was not 1, and it is only logged.
                Log.d(TAG, "submitUserInfo " + data.getEventId() + (answer == null ? " refused" : " done"));
            }
        });
    }
}
