/*
 * Wraps one Java-WebSocket client for the setting's URL and passes its events on to the registered
 * listeners. Listeners run on the socket's own thread or on the main looper, as the setting
 * chooses. The connected flag and the listener list share the list's lock, so addListener, onOpen,
 * onError and onClose agree on whether the link is up. Each onClose schedules reconnect on a
 * single retry thread after reconnectFrequency seconds. destroy sets destroyed, stops that thread,
 * clears the listeners and unregisters from WebSocketHandler; start must run before send can
 * succeed.
 */
package com.mk.fcmsdk.websocket;

import android.os.Handler;
import android.os.Looper;

import com.mk.fcmsdk.websocket.response.ErrorResponse;
import com.mk.overseas.sdk.util.MKLogger;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * One connection to the setting's URL over Java-WebSocket. It sends text, passes the socket's
 * events (with the pings and pongs of its connection-lost check) to its listeners, and after a lost
 * or failed connection tries again every reconnectFrequency seconds until destroy().
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    /**
     * Lets a single delivery path call any listener method, given as a lambda or a method
     * reference.
     */
    private interface Event {
        void to(SimpleListener listener);
    }

    private final WebSocketSetting setting;
    private final List<SimpleListener> listeners = new ArrayList<>();
    /**
     * Null when processDataOnBackground is set; deliver then calls the listeners inline on the
     * thread that raised the event.
     */
    private final Handler mainHandler;
    /**
     * A single daemon thread, so reconnects and send errors run one at a time and never keep the
     * JVM alive.
     */
    private final ScheduledExecutorService retry = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WebSocketRetry");
        thread.setDaemon(true);
        return thread;
    });
    private final Client client;
    /**
     * Read and written only under the listeners lock.
     */
    private boolean connected;
    /**
     * Volatile because the socket and retry threads read it while destroy sets it on the caller's
     * thread.
     */
    private volatile boolean destroyed;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
        mainHandler = setting.isProcessDataOnBackground() ? null : new Handler(Looper.getMainLooper());
        client = new Client(URI.create(setting.getConnectUrl()), setting.getConnectTimeout());
        // The setting's seconds are passed on unchanged.
        client.setConnectionLostTimeout(setting.getConnectionLostTimeout());
    }

    void start() {
        MKLogger.i(TAG, "connect " + setting.getConnectUrl());
        // connect returns at once; the link is made on the client's own thread, which reports back
        // through Client's callbacks.
        client.connect();
    }

    /** A listener added after the link came up is told so at once. */
    public void addListener(SimpleListener listener) {
        // The add and the connected check share onOpen's lock. A listener is therefore either in
        // onOpen's copy or told here, never both and never neither.
        synchronized (listeners) {
            listeners.add(listener);
            if (!connected) {
                return;
            }
        }
        deliver(Collections.singletonList(listener), SimpleListener::onConnected);
    }

    public void removeListener(SimpleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** A text that cannot go out (no open link) reaches the listeners as onSendDataError. */
    public void send(String text) {
        try {
            // Java-WebSocket throws a RuntimeException when the link is not open.
            client.send(text);
        } catch (RuntimeException e) {
            MKLogger.i(TAG, "send failed: " + e);
            if (!destroyed) {
                // The error reaches the listeners on the retry thread, not on the caller's. It is
                // skipped after destroy, where execute on the shut-down executor would throw
                // RejectedExecutionException.
                retry.execute(() -> deliver(l -> l.onSendDataError(new ErrorResponse(text, e))));
            }
        }
    }

    public void destroy() {
        destroyed = true;
        // shutdownNow also drops a reconnect that is still waiting.
        retry.shutdownNow();
        synchronized (listeners) {
            listeners.clear();
        }
        // The close comes after the clear with destroyed already set, so onClose delivers to no
        // one and schedules no retry.
        client.close();
        WebSocketHandler.forget(this);
    }

    private void reconnect() {
        if (!destroyed) {
            MKLogger.i(TAG, "reconnect " + setting.getConnectUrl());
            client.reconnect();
        }
    }

    private void deliver(Event event) {
        List<SimpleListener> now;
        synchronized (listeners) {
            // A copy lets listeners add or remove listeners from inside a callback, and a posted
            // run sees those present when the event happened.
            now = new ArrayList<>(listeners);
        }
        deliver(now, event);
    }

    private void deliver(List<SimpleListener> to, Event event) {
        Runnable run = () -> {
            for (SimpleListener listener : to) {
                event.to(listener);
            }
        };
        if (mainHandler == null) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private final class Client extends WebSocketClient {

        Client(URI uri, int connectTimeout) {
            // No extra headers are sent; connectTimeout is in milliseconds.
            super(uri, new Draft_6455(), null, connectTimeout);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            List<SimpleListener> now;
            synchronized (listeners) {
                connected = true;
                now = new ArrayList<>(listeners);
            }
            deliver(now, SimpleListener::onConnected);
        }

        @Override
        public void onMessage(String message) {
            deliver(l -> l.onMessage(message, null));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            deliver(l -> l.onMessage(bytes, null));
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            // super answers the ping with a pong before the listeners hear of it.
            super.onWebsocketPing(conn, f);
            deliver(l -> l.onPing(f));
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            super.onWebsocketPong(conn, f);
            deliver(l -> l.onPong(f));
        }

        @Override
        public void onError(Exception e) {
            MKLogger.i(TAG, "error: " + e);
            boolean failed;
            synchronized (listeners) {
                // Only errors before the link came up count as connect failures; the others are
                // only logged here.
                failed = !connected;
            }
            if (failed) {
                deliver(l -> l.onConnectFailed(e));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            MKLogger.i(TAG, "closed " + code + " " + reason);
            boolean wasConnected;
            synchronized (listeners) {
                // connected is cleared in the same lock, so a listener added after this point is
                // not told onConnected.
                wasConnected = connected;
                connected = false;
            }
            if (wasConnected) {
                deliver(SimpleListener::onDisconnect);
            }
            if (!destroyed) {
                // The retry runs whether or not the link had been up, so a failed first connect is
                // also retried.
                retry.schedule(WebSocketManager.this::reconnect, setting.getReconnectFrequency(), TimeUnit.SECONDS);
            }
        }
    }
}
