package com.mk.overseas.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mk.overseas.sdk.util.MKLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests with HttpURLConnection on a small shared pool of background threads and hands
 * the result to the handler on the main thread: HTTP 200 goes to onSuccess with the body, anything
 * else (another status, an I/O error) goes to onFailure. The handler's onStart runs on the main
 * thread before the request and its onFinish after the result, on every path.
 */
public class MKAsyncHttpClient {
    private static String TAG = "MKOverseasSDK";

    private static final int TIMEOUT = 10 * 1000;

    /**
     * Numbers the pool threads for their names: MKAsyncHttpClient-1, -2 and so on.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    /**
     * Shared by every client. Idle threads end after 30 s; they are daemons, so they never keep
     * the process alive.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MKAsyncHttpClient-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Without this the four core threads would never end, and because the maximum equals the
        // core size, the 30 s keep-alive would apply to no thread.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public MKAsyncHttpClient() {
    }

    /**
     * Form POST (application/x-www-form-urlencoded, UTF-8) of the params to url.
     */
    public void post(String url, MKRequestParams params, MKAsyncHttpResponseHandler responseHandler) {
        sendRequest("POST", url, params, responseHandler);
    }

    /**
     * Same as post(url, params, responseHandler); the context is not needed by the request.
     */
    public void post(Context context, String url, MKRequestParams params, MKAsyncHttpResponseHandler responseHandler) {
        sendRequest("POST", url, params, responseHandler);
    }

    /**
     * GET of url as given; the query string must already be in it.
     */
    public void get(String url, MKAsyncHttpResponseHandler responseHandler) {
        sendRequest("GET", url, null, responseHandler);
    }

    private void sendRequest(final String method, final String url, final MKRequestParams params,
                             MKAsyncHttpResponseHandler responseHandler) {
        // A null handler is swapped for a no-op one, so the rest never checks for null.
        final MKAsyncHttpResponseHandler handler = responseHandler != null ? responseHandler : new MKAsyncHttpResponseHandler();
        // Results always come back on the main thread, whatever thread called.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // From the main thread onStart runs at once, so a loading dialog shows before the call
        // returns; from another thread it is posted ahead of the result, which keeps the order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.onStart();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
        }

        // Never rejected: the queue has no bound, so while four requests run, the rest wait in
        // order.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String content = null;
                Throwable error = null;
                try {
                    content = execute(method, url, params);
                } catch (Throwable t) {
                    error = t;
                }
                // Delivered before anything else can throw, so the handler always hears back.
                deliver(mainHandler, handler, content, error);
                // Only failures are logged here, after the result has already been posted.
                if (error != null) {
                    MKLogger.i(TAG, method + " " + url + " failed: " + error);
                }
            }
        });
    }

    /**
     * Returns the body of a 200 answer; throws IOException for any other status.
     */
    private static String execute(String method, String url, MKRequestParams params) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Applies to connecting and to each read separately, in milliseconds.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A repeated GET always goes to the server and is never answered from a response
            // cache.
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept-Charset", "UTF-8");

            if ("POST".equals(method)) {
                // A null params gives an empty body with Content-Length 0.
                byte[] body = (params == null ? "" : params.getEncodedBody()).getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Sends Content-Length up front and streams the body without buffering it a second
                // time.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                    out.flush();
                } finally {
                    out.close();
                }
            }

            int code = conn.getResponseCode();
            MKLogger.i(TAG, method + " " + url + " -> " + code);
            // Only 200 is success; any other 2xx such as 204 also goes to onFailure.
            if (code != HttpURLConnection.HTTP_OK) {
                // The error body is read and dropped so the connection can be reused.
                InputStream errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    try {
                        readAll(errorStream);
                    } catch (IOException ignored) {
                    }
                }
                // The status and url are in the message, for example "HTTP 404 for " followed by
                // the url.
                throw new IOException("HTTP " + code + " for " + url);
            }
            return readAll(conn.getInputStream());
        } finally {
            // Runs on success and on every throw; conn is still null if the URL or the cast
            // failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads to the end and always closes the stream; the body is decoded as UTF-8 whatever charset
     * the response declares.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character intact when it is split across
            // two 4096-byte reads.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Calls onSuccess or onFailure on the main thread, and onFinish after it even if the callback
     * throws.
     */
    private static void deliver(Handler mainHandler, final MKAsyncHttpResponseHandler handler,
                                final String content, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        handler.onSuccess(content);
                    } else {
                        handler.onFailure(error);
                    }
                } finally {
                    handler.onFinish();
                }
            }
        });
    }
}
