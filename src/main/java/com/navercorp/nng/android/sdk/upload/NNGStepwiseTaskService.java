/*
 * Drives a multi-step job described by a StepParam through the step types in its steps list.
 * onStartCommand reads the parameter from the intent and posts it to a handler running on its own
 * HandlerThread. handleMessage builds a PhotoUploadTask or ApiCallTask for the current step,
 * records it in runningTasks under the job id and runs it on a three-thread pool. advanceStep
 * moves the job to its next step and re-posts it until DONE; cancelStep stops a running task.
 * StepResult objects sent by postResult reach the same handler, which ignores anything that is not
 * a StepParam.
 */
package com.navercorp.nng.android.sdk.upload;

import core.base.common.module.impl.upload.StepResult;
import core.base.common.module.impl.upload.model.PostingParam;
import core.base.common.module.impl.upload.model.StepParam;
import core.base.common.module.impl.upload.model.StepType;
import core.base.common.module.impl.upload.task.ApiCallTask;
import core.base.common.module.impl.upload.task.PhotoUploadTask;
import core.base.common.module.impl.upload.task.StepTask;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NNGStepwiseTaskService extends Service {
    public static final int DEFAULT_FLAGS = 0;

    public ExecutorService executor;

    public StepHandler handler;

    /**
     * 진행중인 작업 리스트.
     */
    public ConcurrentHashMap<Integer, StepTask> runningTasks = new ConcurrentHashMap();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public NNGStepwiseTaskService() {
        super();
        // Up to three step tasks, from any jobs, run at once; onDestroy shuts the pool down.
        executor = Executors.newFixedThreadPool(3);
    }

    @Override
    public void onCreate() {
        HandlerThread handlerThread = new HandlerThread("messageQueue");
        handlerThread.start();

        // All dispatching runs in order on this one background thread. dispatchStep and postResult
        // depend on handler, so they need onCreate to have run first.
        handler = new StepHandler(handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due be handled before the looper stops.
        handler.getLooper().quitSafely();
        executor.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StepParam param = intent.getParcelableExtra("PARAM_STEP_DATA");
        if (null != param) {
            // Action 2 cancels, 1 starts or resumes a job keeping its id, and any other value,
            // including the default 0, starts a job under a new id. The (int) cast keeps only the
            // low 32 bits of millis*10, and abs turns a negative result positive.
            int action = intent.getIntExtra("PARAM_POSTING_SERVICE_ACTION", 0);
            if (action == 2) {
                cancelStep(param);
            } else if (action == 1) {
                if (param.id < 0) {
                    param.id = Math.abs((int) (System.currentTimeMillis() * 10));
                }
                // A repeated action-1 start for an id that already has a running task is ignored,
                // so the job is not launched twice.
                if (runningTasks.get(param.id) == null) {
                    dispatchStep(param);
                }
            } else {
                // 신규 작업 ID 생성.
                param.id = Math.abs((int) (System.currentTimeMillis() * 10));
                dispatchStep(param);
            }
        }
        // service 가 강제 종료되는 경우 재실행 하지 않음.
        return START_NOT_STICKY;
    }

    /**
     * 전달 받은 요청을 수행하기 위한 작업 생성&데이터 리턴 대기 .
     */
    public class StepHandler extends Handler {
        public StepHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof StepParam)) {
                return;
            }

            StepParam param = (StepParam) msg.obj;

            // DONE and CANCEL end the chain: no task is created and nothing is re-posted.
            if (StepType.DONE == param.currentStep || StepType.CANCEL == param.currentStep) {
                return;
            }

            StepTask tasker = null;
            if (StepType.PHOTO_UPLOAD == param.currentStep) {
                tasker = new PhotoUploadTask(NNGStepwiseTaskService.this, param.currentStep);
                // put replaces the previous step's task under the same id, so the map holds each
                // job's current step.
                runningTasks.put(param.id, tasker);
            } else if (StepType.API_CALL == param.currentStep) {
                tasker = new ApiCallTask(NNGStepwiseTaskService.this, param.currentStep);
                runningTasks.put(param.id, tasker);
            } else {
                // 알수 없는 작업 취소.
                param.currentStep = StepType.CANCEL;
                // A null step also lands here, since it matches neither type; the re-posted CANCEL
                // is then dropped by the check above.
                dispatchStep(param);
            }
            if (tasker != null) {
                // A step whose prepare returns false is skipped and the job moves straight to its
                // next step.
                if (tasker.prepare(param)) {
                    StepResult initResp = new StepResult();
                    PostingParam postingParam = (PostingParam) param;
                    postResult(initResp);

                    tasker.executeOnExecutor(executor, param);
                } else {
                    advanceStep(param);
                }
            }
        }
    }

    /**
     * 실행중인 작업에서 삭제.
     */
    public final void removeRunningTask(StepParam param) {
        if (null == param) {
            return;
        }
        runningTasks.remove(param.id);
    }

    /**
     * 응답을 handler 에 전달
     */
    public final void postResult(StepResult result) {
        Message msg = Message.obtain();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * 전달받은 작업에 실패처리하고, handler 에 전달함.
     */
    public void failStep(StepParam param, String reason) {
        // Besides posting a result, it drops the id from runningTasks, so a later action-1 start
        // for that id can dispatch again.
        StepResult result = new StepResult();
        PostingParam postingParam = (PostingParam) param;
        postResult(result);
        removeRunningTask(param);
    }

    /**
     * 다음 작업 단계로 진행
     */
    public void advanceStep(StepParam param) {
        // For a null param, failStep posts a result and removeRunningTask returns at once.
        if (param == null) {
            failStep(param, null);
            return;
        }

        // With steps [PHOTO_UPLOAD, API_CALL]: null becomes PHOTO_UPLOAD; PHOTO_UPLOAD is at index
        // 0, so it moves to API_CALL; API_CALL is at index 1, next is 2 and equals the size,
        // giving DONE. A step not in the list gives indexOf -1 and restarts at index 0.
        if (param.steps != null && param.steps.size() > 0) {
            if (param.currentStep == null) {
                param.currentStep = param.steps.get(0);
            } else {
                int next = param.steps.indexOf(param.currentStep);
                // Past the last entry the job is done.
                if ((++next) < param.steps.size()) {
                    param.currentStep = param.steps.get(next);
                } else {
                    param.currentStep = StepType.DONE;
                }
            }
        } else {
            param.currentStep = StepType.DONE;
        }
        if (param.currentStep != null) {
            dispatchStep(param);
        }
    }

    /**
     * 서비스에 정보 전달
     */
    public void dispatchStep(StepParam param) {
        Message msg = new Message();
        msg.obj = param;
        handler.sendMessage(msg);
    }

    /**
     * 작업 삭제
     */
    public boolean cancelStep(StepParam param) {
        // A null param is treated as a successful cancel with no effect.
        if (null == param) {
            return true;
        }
        //현재 작업에 등록되어 있는 경우.
        StepTask tasker = runningTasks.get(param.id);
        if (null != tasker) {
            // CANCEL is a step handleMessage drops, so marking the task's own param keeps it from
            // being dispatched again.
            tasker.param.currentStep = StepType.CANCEL;
            tasker.cancelTask();
        } else {
            // 실행중인 작업이 없으면 노티 삭제 처리.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The notification is cancelled using the job id as its id.
            manager.cancel(param.id);
        }
        removeRunningTask(param);

        StepResult result = new StepResult();
        PostingParam postingParam = (PostingParam) param;
        // A result is posted whichever branch ran.
        postResult(result);
        return true;
    }
}
