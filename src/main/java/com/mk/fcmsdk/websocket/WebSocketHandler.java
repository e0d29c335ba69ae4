package com.mk.fcmsdk.websocket;

/**
 * Holds the default WebSocketManager: init makes and connects it once; later calls return the same
 * one until it is destroyed.
 */
public class WebSocketHandler {

    private static WebSocketManager defaultManager;

    /**
     * The setting matters only while no manager is held. Later settings are ignored until destroy.
     */
    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (defaultManager == null) {
            defaultManager = new WebSocketManager(setting);
            defaultManager.start();
        }
        return defaultManager;
    }

    public static synchronized WebSocketManager getDefault() {
        return defaultManager;
    }

    /**
     * Only the held manager is forgotten, so destroying an older manager leaves a newer default in
     * place.
     */
    static synchronized void forget(WebSocketManager manager) {
        if (defaultManager == manager) {
            defaultManager = null;
        }
    }
}
