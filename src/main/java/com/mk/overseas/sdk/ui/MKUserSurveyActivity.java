/*
 * Shows the user-survey screen: a vertical list of survey entries filled by
 * MKUserSurveyRCVAdapter, a back control, and an underlined text that asks the SDK for older
 * surveys. onCreate inflates the layout, binds the views and then attaches the listeners.
 * onDestroy stops the adapter's timers. While the window has focus, the screen keeps the
 * navigation bar hidden in immersive mode.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserSurveyRCVAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserSurveyActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private TextView mk_user_survey_finish_tv;
    private RecyclerView mk_user_survey_rcv;

    private MKUserSurveyRCVAdapter mkUserSurveyRCVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view ids are looked up by name through MKResourceUtil, so resources with
        // these exact names must exist. The layout must be set before findViews runs, or
        // findViewById returns null.
        setContentView(MKResourceUtil.getLayout(this, "mk_user_survey_activity"));
        // findViews passes mContext to MKResourceUtil, so mContext must be assigned before that
        // call.
        mContext = this;

        findViews();

        // Runs after findViews because each listener is attached to a view field that findViews
        // fills.
        setListeners();
    }

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        mk_user_survey_finish_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_finish_tv"));
        // ORs in the underline flag so that any flags already set on the text paint are kept.
        mk_user_survey_finish_tv.getPaint().setFlags(mk_user_survey_finish_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mk_user_survey_rcv = findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_rcv"));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mk_user_survey_rcv.setLayoutManager(mLayoutManager);
        mk_user_survey_rcv.setItemAnimator(new DefaultItemAnimator());
        // The divider follows the manager's vertical orientation and is drawn with the named
        // drawable instead of the default one.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, mLayoutManager.getOrientation());
        ((DividerItemDecoration) itemDecoration).setDrawable(ContextCompat.getDrawable(this, MKResourceUtil.getDrawable(mContext, "mk_divide_gray_ten")));
        mk_user_survey_rcv.addItemDecoration(itemDecoration);
        mkUserSurveyRCVAdapter = new MKUserSurveyRCVAdapter(mContext);
        mk_user_survey_rcv.setAdapter(mkUserSurveyRCVAdapter);
    }


    private void setListeners() {
        // Both the back row and its icon close the screen, so a tap on either one works.
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_user_survey_finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the request; the SDK singleton handles what comes back.
                MKOverseasSDK.getInstance().getUserOldSurvey();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timers the adapter started, so they do not keep running after the screen is
        // destroyed.
        mkUserSurveyRCVAdapter.cancelAllTimers();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 虚拟按键的显隐
        if (hasFocus) {
            // Reapplied on every focus gain, because the hidden navigation state is lost when the
            // user brings the bar back or another window takes focus. The layout flags let content
            // draw behind the bars without resizing.
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
