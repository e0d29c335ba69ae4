/*
 * Runs at most one JackpotLogSendTask at a time on a single-thread executor, starting one each
 * time the service receives a start command. A start that arrives while a send is in flight is
 * recorded as a placeholder in pendingQueue instead. When sendListener reports a finished send,
 * one placeholder is consumed and a fresh task started; if none remain, stopSendService shuts the
 * executor down and stops the service. currentTask being null or not decides which path a start
 * command takes.
 */
package com.navercorp.nng.android.sdk.statics.jackpot;

import core.base.common.module.impl.statistics.sender.JackpotLogSendTask;
import core.base.common.module.impl.util.log.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JackpotLog Push Service 
 *
 */
public class JackpotLogCollectSendService extends Service {
    public static final Logger logger = Logger.Companion.getLogger(JackpotLogCollectSendService.class.getSimpleName());

    public ExecutorService executor = null;

    public ConcurrentLinkedQueue<PendingTask> pendingQueue = new ConcurrentLinkedQueue<PendingTask>();

    public JackpotLogSendTask currentTask = null;
    
    /**
     * The job service also takes this listener type, so both services share one completion
     * contract.
     */
    public SendListener sendListener = new SendListener() {
        public void onSendCompleted(long logTime) {
            logger.debug("JackpotLog Send Completed. Task key=%s," + "SendWaitQueue Size=%s ", logTime, pendingQueue.size());
            // poll removes the entry, so each queued start yields exactly one more send. For
            // example, two starts during a send leave size 2: the first completion polls one and
            // sends, the second polls the other and sends, and the third finds the queue empty and
            // stops. The null check covers the queue emptying between isEmpty and poll.
            if (pendingQueue.isEmpty() || pendingQueue.poll() == null) {
                stopSendService(JackpotLogCollectSendService.this);
            } else {
                startSendTask();
            }
        }
    };

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        logger.debug("onStart");
    }

    /**
     * Service 박살 냄.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("onStartCommand");
        
        // A null currentTask means no send is in flight, either before the first start or after
        // stopSendService cleared it.
        if (currentTask == null) {
            startSendTask();
        } else {
            pendingQueue.add(new PendingTask());
            
            logger.debug("JackpotLog add SendWaitQueue. size=%s", pendingQueue.size());
        }
        return START_NOT_STICKY; // 강제 종료된 Service를 시스템이 재시작하지 않음
    }

    public final void startSendTask() {
        logger.debug("JackpotLog start SendTask.");
        long timeKey = System.currentTimeMillis();
        JackpotLogSendTask task = new JackpotLogSendTask(getBaseContext(), timeKey, sendListener);
        
        // executor 가 없거나 종료된 경우 새로 생성.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // stopSendService shuts the executor down, and a shut-down executor rejects submit, so
            // the next start after a stop needs a new one.
            executor = Executors.newSingleThreadExecutor();
        }
        // Set before the task runs, so a quick finish clears it rather than being overwritten.
        currentTask = task;
        executor.submit(task);
    }

    /**
     * Expects executor to exist, which startSendTask ensures before any completion can be
     * reported. Clearing currentTask lets the next start command send at once instead of queuing.
     */
    public static void stopSendService(JackpotLogCollectSendService instance) {
        logger.debug("JackpotLog stop SendService.");
        instance.currentTask = null;   
        instance.executor.shutdown();

        instance.stopSelf();
    }

    public interface SendListener {
        void onSendCompleted(long sendTime);
    }

    /**
     * Carries no data: only the number of queued instances matters.
     */
    public class PendingTask {
        public PendingTask() {
        }
    }
}
