package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Survey list in which each row shows a red countdown, a four-column gift grid and a button that
 * opens the survey URL.
 */
public class MKUserSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";
    private Context mContext;
    private long startTime, endTime;
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<CountDownTimer>();

    /**
     * Stops every countdown this adapter started. Call it when the list goes away, since running
     * timers keep updating views and hold the Context.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    public MKUserSurveyRCVAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView;
        // Orientation 0 selects the portrait row layout. Any other value selects the landscape
        // one.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
            myView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_survey_adapter"),
                    parent, false);
        } else {
            myView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_survey_landscape_adapter"),
                    parent, false);
        }

        return new MKViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MKViewHolder h = (MKViewHolder) holder;

        if (h.countDownTimer != null) {
            h.countDownTimer.cancel();
        }

        // Cancel the timer left from the holder's last binding, or two timers would both write
        // into this recycled TextView.
        h.countDownTimer = new CountDownTimer(1000 * Long.valueOf(MKOverseasSDK.getInstance().getUserSurveyTime()[position]), 1000) {
            @Override
            public void onTick(long l) {

                // Splits remaining milliseconds into three two-digit fields. For example, l =
                // 3725000 gives newday 3725, day 1, hour 2, minute 5, shown as "01:02:05".
                long newday = l / 1000;
                int day = (int) (newday / 60 / 60);
                int hour = (int) ((newday % 3600) / 60);
                int minute = (int) (newday % 60);

                StringBuffer fixText = new StringBuffer();
                fixText.append(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_end_count_down_text")));
                // length of the prefix text, before the time digits are appended
                int fixLength = fixText.length();
                String dayText = day + "";
                if (day < 10)
                    dayText = "0" + dayText;
                String hourText = hour + "";
                if (hour < 10)
                    hourText = "0" + hourText;
                String minuteText = minute + "";
                if (minute < 10)
                    minuteText = "0" + minuteText;
                SpannableStringBuilder builder = new SpannableStringBuilder(fixText.append(dayText).append(":").append(hourText).append(":").append(minuteText).toString());
                // -65536 is opaque red (0xFFFF0000) and 18 is SPAN_INCLUSIVE_INCLUSIVE. The three
                // spans cover only the digits: each later start adds one for every ':' already
                // appended.
                builder.setSpan(new ForegroundColorSpan(-65536), fixLength, fixLength + dayText.length(), 18);
                builder.setSpan(new ForegroundColorSpan(-65536), fixLength + 1 + dayText.length(), fixLength + 1 + dayText.length() + hourText.length(), 18);
                builder.setSpan(new ForegroundColorSpan(-65536), fixLength + 2 + dayText.length() + hourText.length(), fixLength + 2 + dayText.length() + hourText.length() + minuteText.length(), 18);
                ((MKViewHolder) holder).tv.setText(builder);
            }

            @Override
            public void onFinish() {
            }
        };
        h.countDownTimer.start();
        // Keyed by the TextView's hash, so a rebound holder replaces its own entry instead of
        // adding one. This keeps cancelAllTimers covering every live timer.
        countDownMap.put(h.tv.hashCode(), h.countDownTimer);

        h.gridView.setNumColumns(4);
        // The icon and count lists must hold String[] entries of equal length for each position,
        // or the cast or the grid adapter fails.
        h.gridView.setAdapter(new MKUserSurveyGDVAdapter(mContext, (String[]) MKOverseasSDK.getInstance().getGiftIcon().get(position), (String[]) MKOverseasSDK.getInstance().getGiftNum().get(position)));
        h.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the bind-time position, so the click opens the URL at that index.
                MKOverseasSDK.getInstance().openBrowser(mContext, MKOverseasSDK.getInstance().getUserSurveyUrl()[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count comes from the SDK and must not exceed the length of the time, URL, icon and
        // count data.
        return MKOverseasSDK.getInstance().getUserSurveyNum();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MKViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        CountDownTimer countDownTimer;
        private GridView gridView;
        private Button button;

        public MKViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_adapter_tv"));
            gridView = (GridView) view.findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
            button = (Button) view.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_adapter_btn"));
        }
    }
}
