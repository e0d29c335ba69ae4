// Stand-in for the Naver Game SDK's StepType: the steps of a stepwise posting; DONE and CANCEL end it.
package core.base.common.module.impl.upload.model;

public enum StepType {
    PHOTO_UPLOAD, API_CALL, DONE, CANCEL
}
