package com.u8.sdk;

import java.util.Properties;

/**
 * The settings read from the app's assets (developer_config.properties).
 */
public class SDKParams {

    private final Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        // Null for a missing key; the value is returned as stored, not trimmed.
        return configs.getProperty(key);
    }

    /** A missing or non-numeric value reads as 0. */
    public int getInt(String key) {
        try {
            // Trimmed first, so " 12 " reads as 12, while "1.5" reads as 0.
            return Integer.parseInt(configs.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
