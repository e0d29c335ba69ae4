// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (no FCM server here). getToken() gives
// an already-completed gms Task with a registration token: a random id made once per install and
// kept in the app's SharedPreferences ("com.google.firebase.messaging"); the Task fails when no
// application context can be found. setAutoInitEnabled is kept and printed.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    /**
     * Never throws here; the real getInstance throws IllegalStateException when the default
     * FirebaseApp is not initialized.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        System.out.println("FirebaseMessaging setAutoInitEnabled " + enabled);
    }

    public Task<String> getToken() {
        Context context = currentApplication();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("no application context for FirebaseMessaging"));
        }
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        System.out.println("FirebaseMessaging getToken " + token + " autoInitEnabled=" + autoInitEnabled);
        return Tasks.forResult(token);
    }

    static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
