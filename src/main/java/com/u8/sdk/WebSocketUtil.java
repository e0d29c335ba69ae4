/*
 * Keeps one process-wide WebSocket connection that keeps sending a single stored message. wsInit
 * stores the context and message, builds the connection settings, initialises the library's
 * default handler and registers the shared listener. The listener then sends the stored message on
 * connect, on each ping and pong, and again five seconds after a failed send. onDestory
 * unregisters the listener and destroys the manager. wsInit must run before any callback fires,
 * because the callbacks read the manager and message that it sets.
 */
package com.u8.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mk.fcmsdk.websocket.SimpleListener;
import com.mk.fcmsdk.websocket.WebSocketHandler;
import com.mk.fcmsdk.websocket.WebSocketManager;
import com.mk.fcmsdk.websocket.WebSocketSetting;
import com.mk.fcmsdk.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

public class WebSocketUtil {

    private static String TAG = "U8SDK";

    private static WebSocketUtil instance;
    private WebSocketManager manager;
    private String sendMsg;
    private Context mContext;

    /**
     * Creates the instance lazily on the first call; later calls return the same object, so every
     * caller shares whatever the last wsInit stored.
     */
    public static WebSocketUtil getInstance(){
        if (instance == null) instance = new WebSocketUtil();
        return instance;
    }

    public void wsInit(final Context context, String wsUrl, String sendMsg){
        this.mContext = context;
        this.sendMsg = sendMsg;
        WebSocketSetting webSocketSetting = new WebSocketSetting();
        webSocketSetting.setConnectUrl(wsUrl);//必填
        webSocketSetting.setConnectTimeout(10 * 1000);//设置连接超时时间
        webSocketSetting.setConnectionLostTimeout(60);//设置心跳间隔时间
        webSocketSetting.setReconnectFrequency(5);//设置重连间隔时间
        webSocketSetting.setProcessDataOnBackground(true);//设置后台是否进行解析
        webSocketSetting.setReconnectWithNetworkChanged(true);//网络状态变化时是否重连
        //获得WebSocketManager对象
        manager = WebSocketHandler.init(webSocketSetting);
        //注册WebSocket回调监听器
        WebSocketHandler.getDefault().addListener(simpleListener);
    }

    /**
     * Shared across wsInit calls and removed in onDestory; it reads manager and sendMsg at each
     * event, so it sends the message the latest wsInit stored.
     */
    private SimpleListener simpleListener = new SimpleListener() {
        @Override
        public void onConnected() {
            //连接成功
            Log.e(TAG, "===onConnected===" + sendMsg);
            // Sends the stored message each time onConnected fires.
            manager.send(sendMsg);
        }
        @Override
        public void onConnectFailed(Throwable e) {
            //连接失败
            Log.e(TAG, "===onConnectFailed===");
        }

        @Override
        public void onDisconnect() {
            //连接中断
            Log.e(TAG, "===onDisconnect===");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            //发送数据失败
            Log.e(TAG, "===onSendDataError===");
            // Release the error response before sending again; the retry waits the reconnect
            // interval, so a send that always fails is tried every 5 seconds, not in a tight loop.
            errorResponse.release();
            //再次发送
            new Handler(Looper.getMainLooper()).postDelayed(() -> manager.send(sendMsg), 5 * 1000);
        }

        @Override
        public <T> void onMessage(String message, T data) {
            //收到文本信息
            Log.e(TAG, "===onMessage==message=");
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            //收到二进制信息
            Log.e(TAG, "===onMessage===");
        }

        @Override
        public void onPing(Framedata framedata) {
            //收到ping消息
            Log.e(TAG, "===onPing===");
            // Each ping received triggers another send of the stored message.
            manager.send(sendMsg);
        }

        @Override
        public void onPong(Framedata framedata) {
            //收到pong消息
            Log.e(TAG, "===onPong===");
            // Pongs trigger the same send, in addition to the sends on connect and on ping.
            manager.send(sendMsg);
        }
    };

    /**
     * Does nothing if wsInit never ran. The listener is removed before destroy so its callbacks
     * stop sending, and any exception from either step is ignored. The singleton and its stored
     * message remain.
     */
    public void onDestory(){
        if (manager != null){
            try {
                manager.removeListener(simpleListener);
                manager.destroy();
            }catch (Exception e){ }

        }
    }
}
