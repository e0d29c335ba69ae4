// Stand-in for ThinkingData's TDFirstEvent: an event the server keeps only the first time per
// check id (the device's distinct id unless one is given).
package cn.thinkingdata.android;

import org.json.JSONObject;

/**
 * Unlike the SDK, this has no setFirstCheckId, so the distinct id is always used.
 */
public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
