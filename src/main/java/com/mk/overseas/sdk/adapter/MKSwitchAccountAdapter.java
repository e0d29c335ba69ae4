/*
 * Shows one image button per login method on the switch-account screen and sends a tap to the
 * matching action. The row count comes from imgs, and the provider name at the same index picks
 * the action. "email" hides the activity, stores switch_type 6 and opens email login, while
 * "facebook" and "google" call the activity's own handlers. Any other name does nothing.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Login-method buttons; providerList must be in the same order as imgs and at least as long.
 */
public class MKSwitchAccountAdapter extends BaseAdapter {

    private int[] imgs;  //图片id数组

    private ArrayList<String> providerList;

    private Context mContext;

    private MKSwitchAccountActivity activity;

    /**
     * mContext and activity hold the same object; the typed activity field is used for the hide
     * and login handler calls.
     */
    public MKSwitchAccountAdapter(MKSwitchAccountActivity activity, int[] imgs, ArrayList<String> providerList){
        this.imgs = imgs;
        this.activity = activity;
        this.providerList = providerList;
        this.mContext = activity;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * Only redraws the rows; imgs and providerList are not reloaded.
     */
    public void refreshUI() {
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null){
            view = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_switch_account_adapter"),viewGroup,false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(MKResourceUtil.getId("mk_switch_account_tiem_img"));
            view.setTag(holder);

        }else{
            holder = (ViewHolder)view.getTag();
        }
        // Set as the background, so the drawable is stretched to the view's bounds.
        holder.imageView.setBackgroundResource(imgs[position]);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that MKCommonUtil treats as a quick repeat.
                if (MKCommonUtil.isFastDoubleClick()){
                    return;
                }

                if ("email".equals(providerList.get(position))) {
                    activity.hideActivity();
                    // switch_type is written before the email screen opens.
                    MKSharedPreferencesUtil.setParam(mContext, "switch_type",6);
                    MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
                } else if ("facebook".equals(providerList.get(position))) {
                    //点击Facebook登录
                    activity.facebookEvent();
                } else if ("google".equals(providerList.get(position))) {
                    //点击google 登录
                    activity.googleEvent();
                }
            }
        });


        return view;
    }

    class ViewHolder{
        ImageView imageView;
    }
}
