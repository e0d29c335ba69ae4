/*
 * Base for every endpoint request: a subclass sets its path in method and overrides getArgs to
 * fill args, and the send methods here join the SDK base URL with that path. get encodes args into
 * the query string, while each post variant builds a MKRequestParams body from args through
 * MKHttpUtil, keyed by game_key or game_secret. Each send creates its own MKAsyncHttpClient, and
 * results arrive through the handler passed in.
 */
package com.mk.overseas.sdk.http.api;

import android.content.Context;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpClient;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKRequestParams;
import com.mk.overseas.sdk.util.MKHttpUtil;
import com.mk.overseas.sdk.util.MKLogger;

import java.util.HashMap;

public class MKApiMethod {
    private static String TAG = "MKOverseasSDK";
    /**
     * Appended straight after getSdkUrl() with no separator, so subclasses give it with a leading
     * slash, such as "/device/active".
     */
    public String method = "";
    /**
     * Per-instance map; overriding getArgs writes into this same map on each call, so keys from an
     * earlier call stay unless overwritten.
     */
    protected HashMap<String, String> args = new HashMap<>();

    //配置新增参数
    public HashMap<String, String> getArgs() {
        return args;
    }

    //返回GET的URL，method为调用的接口名
    public String getUrl() {
        // Builds the same URL that get sends, but only returns it: base + "/api/getCurrentTime" +
        // "?" + the encoded args.
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method + "?";

        url += MKHttpUtil.makeRquest(getArgs(), MKOverseasSDK.getParamsMap().get("game_key"));
        return url;
    }

    /**
     * getArgs runs here, so subclass fields must be set before this call.
     */
    public void get(MKAsyncHttpResponseHandler responseHandler) {

        MKAsyncHttpClient client = new MKAsyncHttpClient();

        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method + "?";
        url += MKHttpUtil.makeRquest(getArgs(), MKOverseasSDK.getParamsMap().get("game_key"));
        // Only the base URL and path are logged, not the query built from args.
        MKLogger.i(TAG, MKOverseasSDK.getInstance().getSdkUrl() + this.method);
        client.get(url, responseHandler);

    }

    /**
     * Sends args as a POST body encoded with the game_key value, to a URL with no query string.
     */
    public void post(MKAsyncHttpResponseHandler responseHandler) {
        MKAsyncHttpClient client = new MKAsyncHttpClient();

        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostData(getArgs(), MKOverseasSDK.getParamsMap().get("game_key")));
        MKLogger.i(TAG, url);
        client.post(url, params, responseHandler);
    }

    /**
     * makePostGoogleData combines the order's getData() with args, using game_secret instead of
     * game_key.
     */
    public void postGoogleOrder(MKGoogleOrderInfo googleOrderInfo, MKAsyncHttpResponseHandler responseHandler) {
        MKAsyncHttpClient client = new MKAsyncHttpClient();

        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostGoogleData(googleOrderInfo.getData(), getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG, url);
        client.post(url, params, responseHandler);
    }

    public void postGoogleRecoverOrder(MKGoogleRecoverInfo recoverInfo, MKAsyncHttpResponseHandler responseHandler) {
        MKAsyncHttpClient client = new MKAsyncHttpClient();

        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostGoogleData(recoverInfo.getData(), getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG, url);
        client.post(url, params, responseHandler);
    }

    /**
     * Like post, except the body is built with game_secret rather than game_key.
     */
    public void postOrder(MKAsyncHttpResponseHandler responseHandler) {
        MKAsyncHttpClient client = new MKAsyncHttpClient();

        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostData(getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG, url);
        client.post(url, params, responseHandler);
    }

    /**
     * Passes the Context on to the client; the URL is logged under the tag "url" rather than TAG.
     */
    public void post(Context context, MKAsyncHttpResponseHandler responseHandler) {
        MKAsyncHttpClient client = new MKAsyncHttpClient();

        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams params = new MKRequestParams(MKHttpUtil.makePostData(getArgs(), MKOverseasSDK.getParamsMap().get("game_key")));
        MKLogger.i("url", url);

        client.post(context, url, params, responseHandler);
    }
}
