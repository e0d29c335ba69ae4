/*
 * Relaunches an app after a pause. Each start request waits for the "delay" extra in milliseconds
 * (2000 when it is absent). It then opens the launch activity of the package named in
 * "package_name" and stops the service.
 */
package com.pelvovex.gamecenter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfService  extends Service {

    private Handler _handler = new  Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long delay = intent.getLongExtra("delay",2000);
        final String package_name = intent.getStringExtra("package_name");
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(package_name);
                startActivity(launchIntent);
                stopSelf();
            }
        },delay);
        // Asks the system to restart the service with the same intent if the process dies before
        // the delayed launch runs.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
