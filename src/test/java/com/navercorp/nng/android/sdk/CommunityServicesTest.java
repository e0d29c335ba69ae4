/*
 * Robolectric tests start NNGStepwiseTaskService with intents that carry a PostingParam and an
 * action number. They poll until the posting reaches DONE or CANCEL, then check the posted text
 * and that runningTasks is empty. Other tests run JackpotLogCollectSendService and
 * JackpotLogCollectJobService against a queue file written in setUp, and expect the file to be
 * gone once the service stops itself or finishes its job. The last test swaps in an executor that
 * runs tasks inline, so the first send ends inside onStartJob before a second start arrives with
 * fresh logs.
 */
package com.navercorp.nng.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectJobService;
import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectSendService;
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import core.base.common.module.impl.statistics.sender.JackpotLogSendTask;
import core.base.common.module.impl.upload.model.PostingParam;
import core.base.common.module.impl.upload.model.StepType;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The community SDK's stepwise posting service and its Jackpot log sending services. */
@RunWith(RobolectricTestRunner.class)
public class CommunityServicesTest {
    /**
     * Robolectric gives each test a fresh application, so the files written in setUp do not leak
     * between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;
    private File logQueue;

    @Before
    public void setUp() throws Exception {
        // The photo is exactly five bytes long, and that 5 appears in the expected posted text
        // "cat.jpg 5 ...".
        photo = new File(app.getFilesDir(), "cat.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4, 5});
        // The log queue has two lines under the file name the sender reads; the send tests pass
        // only if the service deletes this file.
        logQueue = new File(app.getFilesDir(), JackpotLogSendTask.QUEUE_FILE);
        Files.write(logQueue.toPath(), List.of("login u1", "stage 3"));
    }

    /**
     * Polls at most 400 times with a 25 ms sleep, which is about ten seconds. The final assert
     * fails the test if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The tests use action 0 to start a posting and action 2 to cancel one, under the extra keys
     * the service reads.
     */
    private Intent upload(PostingParam posting, int action) {
        return new Intent(app, NNGStepwiseTaskService.class).putExtra("PARAM_STEP_DATA", posting)
                .putExtra("PARAM_POSTING_SERVICE_ACTION", action);
    }

    @Test
    public void postingUploadsThePhotoThenCallsTheApiThenIsDone() throws Exception {
        PostingParam posting = new PostingParam("hello cafe", List.of(photo.getPath()));
        NNGStepwiseTaskService service = Robolectric.buildService(NNGStepwiseTaskService.class, upload(posting, 0))
                .create().startCommand(0, 1).get();
        // The steps run on the service's executor and not on the test thread, so the test waits
        // instead of asserting at once.
        await(() -> posting.currentStep == StepType.DONE);
        assertEquals("hello cafe [cat.jpg 5 470b99f4]", posting.postedText);
        assertTrue(service.runningTasks.isEmpty());
    }

    @Test
    public void cancelStopsAPostingBeforeItsStepRuns() throws Exception {
        PostingParam posting = new PostingParam("hello cafe", List.of(photo.getPath()));
        ServiceController<NNGStepwiseTaskService> controller =
                Robolectric.buildService(NNGStepwiseTaskService.class, upload(posting, 0)).create();
        // The cast gives access to the executor's work queue, which the next steps watch.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) controller.get().executor;
        CountDownLatch busy = new CountDownLatch(1);
        // Each blocker holds a worker for up to ten seconds. The wait below for exactly one queued
        // task shows that the posting's first step is stuck behind them.
        for (int i = 0; i < 3; i++) {
            executor.submit(() -> busy.await(10, TimeUnit.SECONDS));
        }
        controller.startCommand(0, 1);
        await(() -> executor.getQueue().size() == 1);
        // The cancel arrives with start id 2 while the posting's step is still queued, so the step
        // must see it before it uploads anything.
        controller.withIntent(upload(posting, 2)).startCommand(0, 2);
        // Releasing the blockers lets the queued step run. It then runs after the cancel and not
        // before it.
        busy.countDown();
        // Shutting down and awaiting termination makes sure every queued task, including the
        // cancelled step, has finished before the asserts.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(StepType.CANCEL, posting.currentStep);
        assertTrue(posting.uploadedPhotos.isEmpty());
        assertNull(posting.postedText);
        assertTrue(controller.get().runningTasks.isEmpty());
    }

    @Test
    public void aPostingWhoseLastStepIsTheApiCallEndsDone() throws Exception {
        PostingParam posting = new PostingParam("hello cafe", List.of(photo.getPath()));
        // With DONE removed from the step list, the API call is the last step, and the service
        // must still mark the posting DONE.
        posting.steps.remove(StepType.DONE);
        NNGStepwiseTaskService service = Robolectric.buildService(NNGStepwiseTaskService.class, upload(posting, 0))
                .create().startCommand(0, 1).get();
        await(() -> posting.currentStep == StepType.DONE);
        assertEquals("hello cafe [cat.jpg 5 470b99f4]", posting.postedText);
        assertTrue(service.runningTasks.isEmpty());
    }

    @Test
    public void sendServiceSendsTheQueuedLogsAndStops() throws Exception {
        JackpotLogCollectSendService service = Robolectric.buildService(JackpotLogCollectSendService.class,
                new Intent(app, JackpotLogCollectSendService.class)).create().startCommand(0, 1).get();
        // The shadow records stopSelf, so this waits until the send service has ended on its own.
        await(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(logQueue.exists());
        assertNull(service.currentTask);
    }

    @Test
    public void jobServiceSendsTheQueuedLogsAndFinishesTheJob() throws Exception {
        // The manifest must guard the job service with BIND_JOB_SERVICE, which the platform
        // requires before it binds a JobService.
        assertEquals("android.permission.BIND_JOB_SERVICE", app.getPackageManager()
                .getServiceInfo(new ComponentName(app, JackpotLogCollectJobService.class), 0).permission);
        JackpotLogCollectJobService job = Robolectric.buildService(JackpotLogCollectJobService.class).create().get();
        // A true return tells the scheduler that the work goes on in the background until
        // jobFinished is called.
        assertTrue(job.onStartJob(null));
        await(() -> shadowOf(job).getIsJobFinished());
        assertFalse(logQueue.exists());
        // The job ended without asking to be rescheduled, so the send counted as a success.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
    }

    /** Runs each task at once on the caller's thread, as a send that finishes before submit returns. */
    private static class RunAtOnce extends AbstractExecutorService {
        /**
         * One flag serves every shutdown and termination query, since nothing ever runs after
         * execute returns.
         */
        private boolean down;
        @Override public void execute(Runnable task) { task.run(); }
        @Override public void shutdown() { down = true; }
        @Override public List<Runnable> shutdownNow() { down = true; return List.of(); }
        @Override public boolean isShutdown() { return down; }
        @Override public boolean isTerminated() { return down; }
        @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    }

    @Test
    public void aJobStartAfterAQuickSendStillSendsItsLogs() throws Exception {
        JackpotLogCollectJobService job = Robolectric.buildService(JackpotLogCollectJobService.class).create().get();
        // With inline execution, the whole send completes inside onStartJob, so the queue file is
        // already gone on the next line.
        job.executor = new RunAtOnce();
        job.onStartJob(null);
        assertFalse(logQueue.exists());
        // New logs written after the first send has finished must still be picked up by a second
        // start, and pendingQueue must be empty afterwards.
        Files.write(logQueue.toPath(), List.of("stage 4"));
        job.onStartJob(null);
        await(() -> !logQueue.exists());
        assertTrue(job.pendingQueue.isEmpty());
    }
}
