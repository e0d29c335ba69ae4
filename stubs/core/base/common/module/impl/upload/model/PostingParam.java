// Stand-in for the Naver Game SDK's PostingParam: a cafe posting (text and photo paths or URIs) that
// goes through the steps PHOTO_UPLOAD, API_CALL, then DONE. The photo step records each photo it read in
// uploadedPhotos and the API step the posting it composed in postedText.
package core.base.common.module.impl.upload.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class PostingParam extends StepParam {
    public final String content;
    public final List<String> photos;
    public final List<String> uploadedPhotos = new ArrayList<>();
    public String postedText;

    public PostingParam(String content, List<String> photos) {
        this.content = content;
        this.photos = new ArrayList<>(photos);
        steps.add(StepType.PHOTO_UPLOAD);
        steps.add(StepType.API_CALL);
        steps.add(StepType.DONE);
        currentStep = steps.get(0);
    }

    private PostingParam(Parcel in) {
        super(in);
        content = in.readString();
        photos = in.createStringArrayList();
        in.readStringList(uploadedPhotos);
        postedText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(content);
        out.writeStringList(photos);
        out.writeStringList(uploadedPhotos);
        out.writeString(postedText);
    }

    public static final Creator<PostingParam> CREATOR = new Creator<PostingParam>() {
        @Override
        public PostingParam createFromParcel(Parcel in) {
            return new PostingParam(in);
        }

        @Override
        public PostingParam[] newArray(int size) {
            return new PostingParam[size];
        }
    };
}
