package com.mk.fcmsdk.websocket.response;

/** A text that could not be sent and why; release() lets go of both once the listener is done. */
public class ErrorResponse {

    private String requestText;
    private Throwable cause;

    public ErrorResponse(String requestText, Throwable cause) {
        this.requestText = requestText;
        this.cause = cause;
    }

    /**
     * Both fields are null afterward.
     */
    public void release() {
        requestText = null;
        cause = null;
    }
}
