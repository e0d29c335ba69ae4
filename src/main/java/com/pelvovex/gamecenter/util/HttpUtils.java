/*
 * Sends a form-encoded POST over HttpURLConnection and returns the response body as a string. The
 * two-argument overload fixes a 3000 ms connect timeout, and the three-argument one takes the
 * timeout from the caller. A non-200 status, a malformed URL or an I/O error is logged and yields
 * an empty string. As a result, callers cannot tell a failure from an empty body.
 */
package com.pelvovex.gamecenter.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpUtils {

    private static String TAG = "HttpUtils";

    /**
     * post请求，超时处理 3s
     *
     * @param queryUrl
     * @param data
     * @return
     */
    public static String postRequest(String queryUrl, String data) {
        return postRequest(queryUrl, data, 3000);
    }

    /**
     * post请求，可以控制超时时间
     *
     * @param queryUrl
     * @param data
     * @return
     */
    public static String postRequest(String queryUrl, String data, int timeout) {
        // Blocks the calling thread on network I/O, so on Android it must be called off the main
        // thread.
        String res = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(queryUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // The timeout bounds the connect phase only.
            conn.setConnectTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            OutputStream out = conn.getOutputStream();
            // getBytes() encodes the body with the platform default charset.
            out.write(data.getBytes());
            out.flush();
            out.close();
            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                // 通信成功
                String tmp;
                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                // readLine strips line terminators, and each line is re-appended with \n. For
                // example, a body "a\r\nb" comes back as "a\nb\n".
                while ((tmp = br.readLine()) != null) {
                    sb.append(tmp).append("\n");
                }
                br.close();
                res = sb.toString();
            } else {
                Log.e(TAG, queryUrl + ", code=" + response + ", msg=");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, queryUrl + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, queryUrl + e.getMessage());
        } finally {
            // Runs on every path, including the error paths, to release the connection.
            if (conn != null) conn.disconnect();
        }
        return res;
    }
}
