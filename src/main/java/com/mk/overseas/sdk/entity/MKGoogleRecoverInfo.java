package com.mk.overseas.sdk.entity;

import android.app.Activity;

import java.util.HashMap;

/**
 * What the game passes to restore Google Play purchases. getData gives the fields for
 * /order/google/reportReceipt: extra and server_id.
 */
public class MKGoogleRecoverInfo {

    private String extra;
    /**
     * Sent under the key server_id, not serverID.
     */
    private String serverID;
    /**
     * Kept for the caller; not sent.
     */
    private Activity activity;

    /**
     * The request fields; a null value is left out of the request.
     */
    public HashMap<String, String> getData() {
        // A new map on each call; with nothing set, both values are null and the request carries
        // no fields.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("extra", extra);
        data.put("server_id", serverID);
        return data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
}
