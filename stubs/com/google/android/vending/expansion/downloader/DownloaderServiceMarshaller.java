// Stand-in for the APK expansion downloader's DownloaderServiceMarshaller: CreateProxy wraps the service
// Messenger handed to IDownloaderClient.onServiceConnected; each call is sent as a Message to it (flags,
// continue request, client Messenger in replyTo). The download service handles them (see
// impl.DownloaderService); no network is used.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    // Message codes shared with DownloaderClientMarshaller's link and impl.DownloaderService.
    static final int MSG_SET_FLAGS = 1;
    static final int MSG_CONTINUE = 2;
    static final int MSG_CLIENT_UPDATED = 3;
    static final int MSG_STATE = 4;

    public static IDownloaderService CreateProxy(Messenger msg) {
        return new IDownloaderService() {
            @Override
            public void setDownloadFlags(int flags) {
                send(Message.obtain(null, MSG_SET_FLAGS, flags, 0));
            }

            @Override
            public void requestContinueDownload() {
                send(Message.obtain(null, MSG_CONTINUE));
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message m = Message.obtain(null, MSG_CLIENT_UPDATED);
                m.replyTo = clientMessenger;
                send(m);
            }

            private void send(Message m) {
                try {
                    msg.send(m);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
