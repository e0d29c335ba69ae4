package com.navercorp.nng.android.sdk.statics.jackpot;

import core.base.common.module.impl.statistics.sender.JackpotLogSendTask;
import core.base.common.module.impl.util.log.Logger;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JackpotLog Push Service 
 *
 */
public class JackpotLogCollectJobService  extends JobService {
    /**
     * Per-instance logger named after the simple class name, shared by the listener and both job
     * callbacks.
     */
    public Logger logger = Logger.Companion.getLogger(JackpotLogCollectJobService.class.getSimpleName());
    
    public ExecutorService executor = null;
    /**
     * Only the count of queued PendingTask markers matters; each one just asks for one more send
     * run after the current one.
     */
    public ConcurrentLinkedQueue<PendingTask> pendingQueue = new ConcurrentLinkedQueue<PendingTask>();
    public JackpotLogSendTask currentTask = null;

    /**
     * Runs when a send task finishes: either starts the next queued run or ends the job.
     */
    public JackpotLogCollectSendService.SendListener sendListener = new JackpotLogCollectSendService.SendListener() {
        public void onSendCompleted(long logTime) {
            logger.debug("JackpotLog Send Completed. Task key=%s," + "SendWaitQueue Size=%s ", logTime, pendingQueue.size());
            // poll() both checks and consumes one pending marker, so each queued request triggers
            // exactly one further startSendTask.
            if (pendingQueue.isEmpty() || pendingQueue.poll() == null) {
                JackpotLogCollectJobService.stopSendService(JackpotLogCollectJobService.this);
            } else {
                startSendTask();
            }
        }
    };

    /**
     * Stop Send Service.<br>
     * Shutdown ExecutorService.
     *
     */
    public static void stopSendService(JackpotLogCollectJobService instance) {
        instance.logger.debug("JackpotLog stop SendService.");
        instance.currentTask = null;
        // Assumes startSendTask ran at least once, so executor is non-null here.
        instance.executor.shutdown();
        instance.jobFinished(instance.jobParams, false);
    }

    /**
     * Start Send Task..<br>
     * currentTask field Set &  executor.submit.
     *
     */
    public final void startSendTask() {
        logger.debug("JackpotLog start SendTask.");
        long timeKey = System.currentTimeMillis();
        JackpotLogSendTask task = new JackpotLogSendTask(getBaseContext(), timeKey, sendListener);

        // executor 가 없거나 종료된 경우 새로 생성.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Set before the task runs, so a quick finish clears it rather than being overwritten;
        // while non-null, further job starts are queued instead of sending in parallel.
        currentTask = task;
        executor.submit(task);
    }

    /**
     * JobService 동작.<br>
     * 중복 발생 여부 체크 수행.<br>
     *
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // 중복 요청 방어 logic.
        // currentTask, pendingQueue 이용해서 요청 완료후 다음 처리 수행.
        this.jobParams = jobParameters;
        // Only one send runs at a time; later requests wait in pendingQueue until onSendCompleted.
        if (currentTask == null) {
            startSendTask();
        } else {
            pendingQueue.add(new PendingTask());
            logger.debug("JackpotLog add SendWaitQueue. size=%s", pendingQueue.size());
        }
        // Work continues on the executor, so the job stays running until stopSendService reports
        // it through jobFinished.
        return true;
    }

    // This method is called if the system has determined that you must stop execution of your job even before you've had a chance to call jobFinished().
    @Override
    public boolean onStopJob(JobParameters params) {
        logger.debug("JackpotLog stop by system.");
        // Queued markers are kept so the next started job drains them after its own send.
        currentTask = null;

        // pendingQueue 내에 남아있는 값은 삭제 하지 않는다.
        if (executor != null) {
            executor.shutdown();
        }
        return false;
    }

    /**
     * Kept so stopSendService can pass the parameters of the latest onStartJob to jobFinished.
     */
    public JobParameters jobParams;

    /**
     * Empty marker; carries no data, only its presence in the queue counts.
     */
    public class PendingTask {
        public PendingTask() {
        }
    }
}
