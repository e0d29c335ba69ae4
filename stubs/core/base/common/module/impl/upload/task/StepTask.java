// Stand-in for the Naver Game SDK's StepTask: one step of a stepwise job, run on the service's
// executor. When its work ends it leaves the running tasks and asks the service for the next step;
// a failure goes to failStep; after cancelTask() it neither runs nor advances.
package core.base.common.module.impl.upload.task;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import core.base.common.module.impl.upload.model.PostingParam;
import core.base.common.module.impl.upload.model.StepParam;
import core.base.common.module.impl.upload.model.StepType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class StepTask {
    protected final NNGStepwiseTaskService service;
    protected final StepType step;
    public StepParam param;
    private volatile boolean cancelled;
    private Future<?> future;

    public StepTask(NNGStepwiseTaskService service, StepType step) {
        this.service = service;
        this.step = step;
    }

    /** Keeps the job; false when there is nothing for this step to do. */
    public boolean prepare(StepParam param) {
        this.param = param;
        return param instanceof PostingParam && hasWork((PostingParam) param);
    }

    public void executeOnExecutor(ExecutorService executor, StepParam param) {
        future = executor.submit(() -> {
            if (cancelled) {
                return;
            }
            try {
                work((PostingParam) param);
            } catch (Exception e) {
                if (!cancelled) {
                    service.failStep(param, step + " failed: " + e);
                }
                return;
            }
            if (!cancelled) {
                service.removeRunningTask(param);
                service.advanceStep(param);
            }
        });
    }

    public void cancelTask() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    protected abstract boolean hasWork(PostingParam posting);

    protected abstract void work(PostingParam posting) throws Exception;
}
