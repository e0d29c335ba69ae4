// Stand-in for the APK expansion downloader's DownloaderClientMarshaller (no licence server or download
// here). startDownloadServiceIfRequired answers NO_DOWNLOAD_REQUIRED when main.<versionCode>.<package>.obb
// is already in context.getObbDir(); otherwise it starts the given service (its Intent carries the
// PendingIntent and the Messenger of a fresh in-process link for that service class) and answers
// LVL_CHECK_REQUIRED. The link (main looper) keeps the state the service last reported (STATE_IDLE until
// it reports) and passes proxy calls on to the service. CreateStub's connect() posts
// onServiceConnected(link Messenger) then the current state to the client; disconnect() stops delivery.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    // Extra keys read by impl.DownloaderService.
    static final String EXTRA_PENDING_INTENT = "EPI";
    static final String EXTRA_LINK = "link";

    private static final Map<String, Link> LINKS = new HashMap<>();

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        String pkg = context.getPackageName();
        PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
        File obbDir = context.getObbDir();
        if (obbDir != null && new File(obbDir, "main." + info.versionCode + "." + pkg + ".obb").isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        Link link = new Link();
        synchronized (LINKS) {
            LINKS.put(serviceClass.getName(), link);
        }
        intent.putExtra(EXTRA_LINK, link.messenger);
        context.startService(intent);
        return LVL_CHECK_REQUIRED;
    }

    public static IStub CreateStub(IDownloaderClient itf, Class<?> downloaderService) {
        Link link = linkFor(downloaderService);
        return new IStub() {
            private boolean connected;
            private final Messenger mine = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message m) {
                    if (connected && m.what == DownloaderServiceMarshaller.MSG_STATE) {
                        itf.onDownloadStateChanged(m.arg1);
                    }
                }
            });

            @Override
            public Messenger getMessenger() {
                return mine;
            }

            // Binds no service, unlike the real stub, which binds to the downloader service; the
            // in-process link sits between them.
            @Override
            public void connect(Context c) {
                connected = true;
                link.client = mine;
                link.post(() -> {
                    if (connected) {
                        itf.onServiceConnected(link.messenger);
                        link.deliver();
                    }
                });
            }

            @Override
            public void disconnect(Context c) {
                connected = false;
                if (link.client == mine) {
                    link.client = null;
                }
            }
        };
    }

    private static Link linkFor(Class<?> serviceClass) {
        synchronized (LINKS) {
            return LINKS.computeIfAbsent(serviceClass.getName(), k -> new Link());
        }
    }

    // Sits between clients and the running service: keeps the last reported state, forwards calls.
    static final class Link extends Handler {
        final Messenger messenger = new Messenger(this);
        int state = IDownloaderClient.STATE_IDLE;
        Messenger service;
        Messenger client;

        Link() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message m) {
            if (m.what == DownloaderServiceMarshaller.MSG_STATE) {
                state = m.arg1;
                if (m.replyTo != null) {
                    service = m.replyTo;
                }
                deliver();
            } else if (service != null) {
                send(service, Message.obtain(m));
            } else if (m.what == DownloaderServiceMarshaller.MSG_CONTINUE) {
                deliver();
            }
        }

        void deliver() {
            if (client != null) {
                send(client, Message.obtain(null, DownloaderServiceMarshaller.MSG_STATE, state, 0));
            }
        }

        private static void send(Messenger to, Message m) {
            try {
                to.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
