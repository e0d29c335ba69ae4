// Stand-in for the Naver Game SDK's StepParam: a job of the stepwise service, with its id (negative
// until the service gives one), its step list and the step it is at; it travels as a Parcelable.
package core.base.common.module.impl.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class StepParam implements Parcelable {
    public int id = -1;
    public StepType currentStep;
    public List<StepType> steps = new ArrayList<>();

    protected StepParam() {
    }

    protected StepParam(Parcel in) {
        id = in.readInt();
        String current = in.readString();
        currentStep = current == null ? null : StepType.valueOf(current);
        for (String step : in.createStringArrayList()) {
            steps.add(StepType.valueOf(step));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(currentStep == null ? null : currentStep.name());
        ArrayList<String> names = new ArrayList<>();
        for (StepType step : steps) {
            names.add(step.name());
        }
        out.writeStringList(names);
    }
}
