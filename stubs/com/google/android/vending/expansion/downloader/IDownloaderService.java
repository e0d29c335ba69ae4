// Stand-in for the APK expansion downloader's IDownloaderService: the calls a client makes on the
// download service (through the proxy from DownloaderServiceMarshaller.CreateProxy).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void setDownloadFlags(int flags);

    void requestContinueDownload();

    void onClientUpdated(Messenger clientMessenger);
}
