// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. A host delivers a message by
// starting the service with action "com.google.android.c2dm.intent.RECEIVE" and the message as
// extras (see RemoteMessage), which calls onMessageReceived on the main thread; action
// "com.google.firebase.messaging.NEW_TOKEN" with extra "token" calls onNewToken. The base
// callbacks only print.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
        System.out.println("FirebaseMessagingService onMessageReceived id=" + message.getMessageId());
    }

    public void onNewToken(String token) {
        System.out.println("FirebaseMessagingService onNewToken " + token);
    }

    public void onMessageSent(String messageId) {
        System.out.println("FirebaseMessagingService onMessageSent " + messageId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            // Runs on the main thread here; the real service calls onMessageReceived on a
            // background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
