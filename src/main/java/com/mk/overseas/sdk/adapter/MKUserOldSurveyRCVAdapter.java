/*
 * Feeds a RecyclerView with past survey rows read from the MKOverseasSDK singleton. The row count
 * comes from getUserOldSurveyNum. Each row shows the getUserOldSurveyTime entry for its position
 * above a four-column grid built from the matching getGiftOldIcon and getGiftOldNum entries. The
 * holder looks up its views once, and onBindViewHolder only refills them.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";
    private Context mContext;
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public MKUserOldSurveyRCVAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_old_survey_adapter"),
                parent, false);
        return new MKViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MKLogger.i(TAG, "==" + position);
        MKViewHolder viewHolder = (MKViewHolder) holder;
        // The times array is indexed directly by position, so it must have at least
        // getUserOldSurveyNum entries or binding throws.
        viewHolder.tv.setText(MKOverseasSDK.getInstance().getUserOldSurveyTime()[position]);
        viewHolder.gridView.setNumColumns(4);
        // The gift lists are raw, and each element is cast to String[], so every entry must be a
        // String array of icons or counts for that row.
        viewHolder.gridView.setAdapter(new MKUserOldSurveyGDVAdapter(mContext, (String[]) MKOverseasSDK.getInstance().getGiftOldIcon().get(position), (String[]) MKOverseasSDK.getInstance().getGiftOldNum().get(position)));
    }

    @Override
    public int getItemCount() {
        return MKOverseasSDK.getInstance().getUserOldSurveyNum();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as a stable id, so ids change whenever rows shift.
        return position;
    }

    class MKViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        private GridView gridView;

        public MKViewHolder(View view) {
            super(view);
            // View ids are resolved by name at runtime through MKResourceUtil rather than through
            // generated R constants.
            tv = (TextView) view.findViewById(MKResourceUtil.getId(mContext, "mk_user_old_survey_adapter_tv"));
            gridView = (GridView) view.findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
        }

    }
}
