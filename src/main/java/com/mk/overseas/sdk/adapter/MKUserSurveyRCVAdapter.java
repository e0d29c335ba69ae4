/*
 * Drives a RecyclerView of open surveys from the MKOverseasSDK singleton and picks a portrait or
 * landscape row layout by the SDK's screen orientation. Each bind starts a CountDownTimer whose
 * length in seconds comes from getUserSurveyTime at that position. The timer redraws the row label
 * every second as prefix text plus a red hh:mm:ss. The row also gets a four-column gift grid and a
 * button that opens that position's survey URL. Timers are stored in countDownMap so
 * cancelAllTimers can stop them all at once.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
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

public class MKUserSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";
    private Context mContext;
    private long startTime, endTime;
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<CountDownTimer>();

    /**
     * Stops every timer registered by onBindViewHolder. Apart from a holder being rebound, nothing
     * else in this class stops them, so otherwise they tick to their end.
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
        // Orientation 0 selects the portrait row layout, and any other value selects the landscape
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
        MKViewHolder viewHolder = (MKViewHolder) holder;

        // A recycled holder may still carry the timer from its previous row. That timer is
        // cancelled first so two timers never write to the same label.
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
        }

        // The survey time is a string of whole seconds. For example, "90" gives a 90000 ms
        // countdown ticking every 1000 ms. Text that is not a number makes Long.valueOf throw.
        viewHolder.countDownTimer = new CountDownTimer(1000 * Long.valueOf(MKOverseasSDK.getInstance().getUserSurveyTime()[position]), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits remaining milliseconds into three two-digit fields. For example,
                // millisUntilFinished = 3725000 gives totalSeconds 3725, hours 1, minutes 2,
                // seconds 5, shown as "01:02:05".
                long totalSeconds = millisUntilFinished / 1000;
                int hours = (int) (totalSeconds / 60 / 60);
                int minutes = (int) ((totalSeconds % 3600) / 60);
                int seconds = (int) (totalSeconds % 60);

                StringBuffer fixText = new StringBuffer();
                fixText.append(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_end_count_down_text")));
                // length of the prefix text, before the time digits are appended
                int fixLength = fixText.length();
                String hoursText = hours + "";
                if (hours < 10)
                    hoursText = "0" + hoursText;
                String minutesText = minutes + "";
                if (minutes < 10)
                    minutesText = "0" + minutesText;
                String secondsText = seconds + "";
                if (seconds < 10)
                    secondsText = "0" + secondsText;
                SpannableStringBuilder builder = new SpannableStringBuilder(fixText.append(hoursText).append(":").append(minutesText).append(":").append(secondsText).toString());
                // The three spans cover only the digits: each later start adds one for every ':'
                // already appended.
                builder.setSpan(new ForegroundColorSpan(Color.RED), fixLength, fixLength + hoursText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // With a 5-character prefix and "01:02:05", the hour span covers 5–7, the minute
                // span 8–10 and the second span 11–13. Lengths are read from the padded strings,
                // so hours of 100 or more still get correct spans.
                builder.setSpan(new ForegroundColorSpan(Color.RED), fixLength + 1 + hoursText.length(), fixLength + 1 + hoursText.length() + minutesText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.RED), fixLength + 2 + hoursText.length() + minutesText.length(), fixLength + 2 + hoursText.length() + minutesText.length() + secondsText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tv.setText(builder);
            }

            @Override
            public void onFinish() {
            }
        };
        viewHolder.countDownTimer.start();
        // The key is the label view's hash, so a rebound holder replaces its own entry instead of
        // adding a second one.
        countDownMap.put(viewHolder.tv.hashCode(), viewHolder.countDownTimer);

        viewHolder.gridView.setNumColumns(4);
        viewHolder.gridView.setAdapter(new MKUserSurveyGDVAdapter(mContext, (String[]) MKOverseasSDK.getInstance().getGiftIcon().get(position), (String[]) MKOverseasSDK.getInstance().getGiftNum().get(position)));
        // The position is captured at bind time, so a click opens the URL for the row as it was
        // last bound.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().openBrowser(mContext, MKOverseasSDK.getInstance().getUserSurveyUrl()[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return MKOverseasSDK.getInstance().getUserSurveyNum();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MKViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        /**
         * The timer currently driving this holder's label, kept so the next bind can cancel it.
         */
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
