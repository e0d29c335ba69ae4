/*
 * Builds the user center menu. Each row shows an icon and a title, and the key at the same index
 * in gameCommList decides its red dot, countdown and tap action. The owner sets isAccountCancel
 * and cancelTime before binding. The "cancel" row then runs a CountDownTimer of cancelTime seconds
 * that shows hours:minutes:seconds and calls the init listener's exitAppCallBack when it ends.
 * Only one timer is held at a time: it is stopped before a new one starts, and cancelTimer stops
 * it on request; refreshUI redraws the rows after the flags change.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

/**
 * User center menu; gameCommList gives each position's action key and must line up with imgs and
 * titles.
 */
public class MKUserCenterLandscapeAdapter extends BaseAdapter {

    /**
     * Read each time the cancel row binds and when it is tapped, so a change takes effect after
     * refreshUI.
     */
    public Boolean isAccountCancel = false;
    /**
     * Seconds left; must be non-null while isAccountCancel is true, since it is unboxed to build
     * the timer.
     */
    public Long cancelTime;
    private int[] imgs;  //图片id数组
    private String[] titles;
    private ArrayList<String> gameCommList;

    private Context mContext;

    /**
     * The one countdown in use, replaced each time the cancel row binds while the account is
     * pending cancellation.
     */
    private CountDownTimer countDownTimer;

    /*
    登录方式（0：游客登录）
    */
    private int loginType;


    public MKUserCenterLandscapeAdapter(Context mContext, int[] imgs, String[] titles, ArrayList<String> gameCommList) {
        this.imgs = imgs;
        this.titles = titles;
        this.gameCommList = gameCommList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshUI() {
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing if no timer has been created yet; a cancelled timer stays in the field.
     */
    public void cancelTimer() {
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        MKLogger.i("MKOverseasSDK", "getView:" + position);

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_center_landscape_adapter"), viewGroup, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(MKResourceUtil.getId("mk_user_center_tiem_img"));
            holder.textView = (TextView) view.findViewById(MKResourceUtil.getId("mk_user_center_tiem_tv"));
            holder.mk_account_cancel_time_tv = (TextView) view.findViewById(MKResourceUtil.getId("mk_account_cancel_time_tv"));
            holder.spotView = (ImageView) view.findViewById(MKResourceUtil.getId("mk_user_center_tiem_sport"));
            holder.relativeLayout = (RelativeLayout) view.findViewById(MKResourceUtil.getId("mk_user_center_tiem_rl"));

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Read again on every bind and kept in the field, so the switch tap uses the value from
        // the latest bind; 0 is used when nothing is saved.
        loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);

        // Row 0 gets the dot for login type 0; the survey rule below can turn the dot on for
        // another row but never off.
        if (loginType == 0 && position == 0) {
            //显示红点
            holder.spotView.setVisibility(View.VISIBLE);
        } else {
            holder.spotView.setVisibility(View.GONE);
        }

        if ("survey".equals(gameCommList.get(position)) && MKOverseasSDK.getInstance().getUserSurveyOpen() == 1) {
            holder.spotView.setVisibility(View.VISIBLE);
        }

        if ("cancel".equals(gameCommList.get(position))) {
            //获取账户删除状态，判断是否显示倒计时
            MKLogger.i("MKOverseasSDK", "getAccountCancelTime:" + "cancel" + isAccountCancel + "=" + cancelTime);
            if (isAccountCancel) {
                holder.mk_account_cancel_time_tv.setVisibility(View.VISIBLE);
                // The previous timer is stopped first, so rebinding this row restarts the count
                // instead of leaving two timers running.
                cancelTimer();
                // cancelTime is in seconds and is converted to milliseconds; a tick comes every
                // 1000 ms.
                countDownTimer = new CountDownTimer(cancelTime * 1000L, 1000) {
                    // 剩余时间的回调
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //每秒回调一次
                        long totalSeconds = millisUntilFinished / 1000;
                        // Example: 3725 s left gives 01:02:05; hours are not wrapped, so 100 hours
                        // shows as 100.
                        int seconds = (int) ((totalSeconds) % 60);  // 秒
                        int minutes = (int) ((totalSeconds) / 60 % 60); // 分
                        int hours = (int) ((totalSeconds) / 3600);
                        // The prefix from the string resource is followed by the three fields,
                        // each padded to two digits.
                        holder.mk_account_cancel_time_tv.setText(new StringBuffer()
                                .append(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_time_tv")))
                                .append(hours < 10 ? "0" + hours : "" + hours).append(":")
                                .append(minutes < 10 ? "0" + minutes : "" + minutes).append(":")
                                .append(seconds < 10 ? "0" + seconds : "" + seconds)
                                .toString());
                    }

                    // 计时完毕的回调
                    @Override
                    public void onFinish() {
                        // If no init listener is registered, the end of the countdown does
                        // nothing.
                        if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                            //倒计时结束，强制退出游戏
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }
                };
                countDownTimer.start();
            } else {
                holder.mk_account_cancel_time_tv.setVisibility(View.GONE);
                cancelTimer();
            }
        } else {
            // Other rows hide the countdown text so that a reused view from the cancel row doesn't
            // keep showing it.
            holder.mk_account_cancel_time_tv.setVisibility(View.GONE);
        }

        // Set as the background, so the drawable is stretched to the view's bounds.
        holder.imageView.setBackgroundResource(imgs[position]);
        holder.textView.setText(titles[position]);

        // Keys are matched exactly; a key with no branch makes the tap do nothing.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //绑定账号
                if ("bind".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goBindAccountActivity();
                } else if ("switch".equals(gameCommList.get(position))) {
                    // loginType holds the value from the latest getView call and is not read again
                    // when the row is tapped.
                    if (loginType == 0) {
                        //游客
                        MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();
                    } else {
                        //其他登录方式
                        MKOverseasSDK.getInstance().goSwitchAccountActivity();
                    }
                } else if ("community".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterGameActivity();
                } else if ("survey".equals(gameCommList.get(position))) {
                    // mContext must be an Activity for the survey action, because it is cast to
                    // one here.
                    MKOverseasSDK.getInstance().getUserSurvey((Activity) mContext);
                } else if ("cancel".equals(gameCommList.get(position))) {
                    // The current flag chooses between goAccountCancelTipActivity while
                    // cancellation is pending and goAccountCancelPriActivity otherwise.
                    if (isAccountCancel) {
                        //删除队列中
                        MKOverseasSDK.getInstance().goAccountCancelTipActivity();
                    } else {
                        //账号注销
                        MKOverseasSDK.getInstance().goAccountCancelPriActivity();
                    }
                } else if ("privacy".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();
                }
            }
        });

        return view;
    }

    class ViewHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        TextView textView;
        ImageView spotView;
        TextView mk_account_cancel_time_tv;
    }
}
