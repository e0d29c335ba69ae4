// Stand-in for the APK expansion downloader's DownloaderService base class (no licence server, no
// network, no key here). On each start it runs the licence check, which always refuses: it records
// STATE_FAILED_UNLICENSED and reports it (with its own Messenger) to the link Messenger carried in the
// start Intent, which passes it to a connected client. Proxy calls arrive as Messages: set flags (stored),
// continue download (re-runs the refusing check and reports again), client updated (Messenger recorded).
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    // Same codes and extra keys as in DownloaderServiceMarshaller / DownloaderClientMarshaller.
    private static final int MSG_SET_FLAGS = 1;
    private static final int MSG_CONTINUE = 2;
    private static final int MSG_CLIENT_UPDATED = 3;
    private static final int MSG_STATE = 4;

    private int state = IDownloaderClient.STATE_IDLE;
    private int flags;
    private Messenger link;
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MSG_SET_FLAGS:
                    flags = m.arg1;
                    break;
                case MSG_CONTINUE:
                    checkLicence();
                    break;
                case MSG_CLIENT_UPDATED:
                    client = m.replyTo;
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Never called in this stub; the real service uses the key and salt for its licence check.
     */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Messenger l = intent.getParcelableExtra("link");
            if (l != null) {
                link = l;
            }
        }
        checkLicence();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    // No licence server can be reached from here, so the check is refused every time.
    private void checkLicence() {
        state = IDownloaderClient.STATE_FAILED_UNLICENSED;
        if (link != null) {
            Message m = Message.obtain(null, MSG_STATE, state, 0);
            m.replyTo = messenger;
            try {
                link.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
