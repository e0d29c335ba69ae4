package com.mk.fcmsdk.websocket;

/**
 * What WebSocketHandler.init connects with. The connect timeout is in milliseconds; the reconnect
 * frequency and the connection-lost timeout (the ping interval) in seconds, as Java-WebSocket takes it.
 */
public class WebSocketSetting {

    /**
     * Must be a valid URI, since the manager passes it to URI.create.
     */
    private String connectUrl;
    /**
     * The default 0 waits without limit.
     */
    private int connectTimeout;
    private int connectionLostTimeout = 60;
    /**
     * A value of 0 retries at once.
     */
    private int reconnectFrequency = 5;
    /**
     * The default false delivers events on the main looper.
     */
    private boolean processDataOnBackground;
    private boolean reconnectWithNetworkChanged;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectionLostTimeout() {
        return connectionLostTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    /** Seconds between two connect attempts after the link is lost or could not be made. */
    public int getReconnectFrequency() {
        return reconnectFrequency;
    }

    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    /** True: listeners are called on the socket's thread; false: on the main thread. */
    public boolean isProcessDataOnBackground() {
        return processDataOnBackground;
    }

    public void setProcessDataOnBackground(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    /**
     * Kept for the caller; the manager has no Context to watch the network with, and its retries
     * after a lost link already connect again once the network is back.
     */
    public boolean isReconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
