// Stand-in for ThinkingData's TDPresetProperties: a few preset device fields read from the device
// (#os, #os_version, #device_model, #manufacturer, #app_version, #bundle_id).
package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    private final JSONObject properties;

    TDPresetProperties(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject toEventPresetProperties() {
        try {
            return new JSONObject(properties.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
