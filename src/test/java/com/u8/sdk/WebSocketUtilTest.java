/*
 * Tests WebSocketUtil against a local Java-WebSocket server. setUp starts the server on a free
 * port, waits until it listens, then points WebSocketUtil at it with the message hello. tearDown
 * destroys the client before stopping the server. The server's callbacks run on its own threads
 * and hand connections and messages to the tests through blocking queues, which the tests poll
 * with timeouts.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebSocketUtil against a Java-WebSocket server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketUtilTest {
    private final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private WebSocketServer server;

    @Before
    public void setUp() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, and getPort gives it back to build the ws URL.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { opened.add(conn); }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { received.add(message); }
            @Override public void onError(WebSocket conn, Exception e) { }
            @Override public void onStart() { started.countDown(); }
        };
        server.start();
        // Waiting for onStart keeps wsInit from connecting before the server listens.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        WebSocketUtil.getInstance().wsInit(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:" + server.getPort(), "hello");
    }

    @After
    public void tearDown() throws Exception {
        WebSocketUtil.getInstance().onDestory();
        server.stop(1000);
    }

    /**
     * Each new connection must open and then send hello, the message given to wsInit.
     */
    private WebSocket nextConnection() throws InterruptedException {
        WebSocket conn = opened.poll(10, TimeUnit.SECONDS);
        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));
        return conn;
    }

    @Test
    public void messageArrivesOnConnectAndAgainOnPing() throws Exception {
        // A ping from the server is expected to make the client send hello again.
        nextConnection().sendPing();
        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void lostConnectionIsMadeAgainUntilDestroyed() throws Exception {
        WebSocket first = nextConnection();
        first.close();
        // No new connection may come within two seconds of the close; the reconnect is expected
        // later, within nextConnection's ten seconds.
        assertNull(opened.poll(2, TimeUnit.SECONDS));
        WebSocket second = nextConnection();
        assertNotSame(first, second);
        WebSocketUtil.getInstance().onDestory();
        // Waits up to 100 × 20 ms, two seconds in all, for onDestory to close the connection.
        for (int i = 0; i < 100 && !second.isClosed(); i++) {
            Thread.sleep(20);
        }
        assertTrue(second.isClosed());
        // After destruction, no further connection may open.
        assertNull(opened.poll(300, TimeUnit.MILLISECONDS));
    }
}
