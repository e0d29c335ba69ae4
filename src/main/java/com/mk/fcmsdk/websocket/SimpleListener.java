package com.mk.fcmsdk.websocket;

import com.mk.fcmsdk.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

/**
 * The events of a WebSocketManager; override those of interest. Messages come with no parsed data
 * (data is null).
 */
public abstract class SimpleListener {

    public void onConnected() {
    }

    public void onConnectFailed(Throwable e) {
    }

    public void onDisconnect() {
    }

    public void onSendDataError(ErrorResponse errorResponse) {
    }

    /**
     * The manager always passes null as data. T only lets an override name a type.
     */
    public <T> void onMessage(String message, T data) {
    }

    public <T> void onMessage(ByteBuffer bytes, T data) {
    }

    public void onPing(Framedata framedata) {
    }

    public void onPong(Framedata framedata) {
    }
}
