// Stand-in for Firebase's MessageForwardingService: prints the forwarded Intent's action and
// extras with System.out.println, then stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.TreeMap;

/**
 * Lists the extras in key order; unlike the service Firebase ships, it passes nothing on to the
 * app's message handling.
 */
public class MessageForwardingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            System.out.println("MessageForwardingService action=null extras={}");
        } else {
            TreeMap<String, Object> extras = new TreeMap<>();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.put(key, bundle.get(key));
                }
            }
            System.out.println("MessageForwardingService action=" + intent.getAction() + " data=" + intent.getData()
                    + " extras=" + extras);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
