/*
 * Robolectric tests check that KillSelfService waits for its delay extra on the main looper before
 * it opens the launcher screen and stops itself, and that it asks to get its intent back on
 * restart. A third test runs HttpUtils.postRequest against a local HttpServer with an echo route,
 * a 503 route and a closed port.
 */
package com.pelvovex.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.pelvovex.gamecenter.util.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCenterServicesTest {

    @Test
    public void killSelfServiceRelaunchesAfterTheDelay() {
        // The delay is a long in milliseconds; the test later advances the main looper clock by
        // the same 1000 ms.
        Intent start = new Intent().putExtra("delay", 1000L)
                .putExtra("package_name", RuntimeEnvironment.getApplication().getPackageName());
        KillSelfService service = Robolectric.buildService(KillSelfService.class, start).create().startCommand(0, 1).get();
        // Nothing has started yet, because the relaunch is posted with the delay.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Advancing the paused looper by 1000 ms runs the delayed relaunch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("com.pelvovex.u8.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void killSelfServiceGetsItsIntentBackWhenRestarted() {
        Intent start = new Intent().putExtra("package_name", RuntimeEnvironment.getApplication().getPackageName());
        KillSelfService service = Robolectric.buildService(KillSelfService.class, start).create().get();
        // START_REDELIVER_INTENT makes the system hand the same intent back if the process is
        // killed and the service restarts.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(start, 0, 1));
    }

    @Test
    public void postRequestReturnsTheBodyOrNothing() throws Exception {
        // Port 0 lets the system pick a free port on loopback; the real port is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/down", exchange -> {
            // The length -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The expected text ends with a newline the request body lacks, so postRequest returns
            // the body with a line end added.
            assertEquals("a=1&b=2\n", HttpUtils.postRequest(base + "/echo", "a=1&b=2"));
            assertEquals("", HttpUtils.postRequest(base + "/down", "a=1"));
            // Nothing listens on port 1, so the connection fails; postRequest then returns an
            // empty string and throws nothing.
            assertEquals("", HttpUtils.postRequest("http://127.0.0.1:1/none", "a=1"));
        } finally {
            server.stop(0);
        }
    }
}
