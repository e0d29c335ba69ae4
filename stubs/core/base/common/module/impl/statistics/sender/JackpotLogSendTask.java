// Stand-in for the Naver Game SDK's JackpotLogSendTask (no log server here): run on the send
// service's executor, it sends (prints) the logs queued one per line in the app's file QUEUE_FILE,
// empties the queue and then tells the listener with its time key.
package core.base.common.module.impl.statistics.sender;

import android.content.Context;

import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectSendService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JackpotLogSendTask implements Runnable {
    public static final String QUEUE_FILE = "jackpot_log_queue";

    private final Context context;
    private final long timeKey;
    private final JackpotLogCollectSendService.SendListener listener;

    public JackpotLogSendTask(Context context, long timeKey, JackpotLogCollectSendService.SendListener listener) {
        this.context = context;
        this.timeKey = timeKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        File queue = new File(context.getFilesDir(), QUEUE_FILE);
        try {
            if (queue.exists()) {
                for (String log : Files.readAllLines(queue.toPath())) {
                    System.out.println("JackpotLog sent (" + timeKey + "): " + log);
                }
                Files.delete(queue.toPath());
            }
        } catch (IOException e) {
            System.out.println("JackpotLog send failed (" + timeKey + "): " + e);
        }
        listener.onSendCompleted(timeKey);
    }
}
