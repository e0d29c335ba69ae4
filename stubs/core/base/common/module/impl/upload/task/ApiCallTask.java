// Stand-in for the Naver Game SDK's ApiCallTask (no cafe API here): it composes the posting from its
// text and the uploaded photos, keeps it in postedText and prints it; an empty text skips the step.
package core.base.common.module.impl.upload.task;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

import core.base.common.module.impl.upload.model.PostingParam;
import core.base.common.module.impl.upload.model.StepType;

public class ApiCallTask extends StepTask {

    public ApiCallTask(NNGStepwiseTaskService service, StepType step) {
        super(service, step);
    }

    @Override
    protected boolean hasWork(PostingParam posting) {
        return posting.content != null && !posting.content.isEmpty();
    }

    @Override
    protected void work(PostingParam posting) {
        posting.postedText = posting.content + " " + posting.uploadedPhotos;
        System.out.println("NNG posting sent (job " + posting.id + "): " + posting.postedText);
    }
}
