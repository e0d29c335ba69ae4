// Stand-in for the APK expansion downloader's DownloadProgressInfo: the progress figures a client reads.
// Nothing is downloaded here, so the stand-ins never send one.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;
}
