package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Gift grid of one open survey row (MKUserSurveyRCVAdapter): each cell shows a gift icon and its count as "x" + num. iconUrls and giftNums are
 * indexed together; a null array counts as empty and the cell count is the shorter length. The
 * icons are URLs that are not loaded, so every cell shows the placeholder drawable.
 */
public class MKUserSurveyGDVAdapter extends BaseAdapter {

    private Context mContext;
    private String[] iconUrls;
    private String[] giftNums;

    public MKUserSurveyGDVAdapter(Context context, String[] iconUrls, String[] giftNums) {
        this.mContext = context;
        this.iconUrls = iconUrls;
        this.giftNums = giftNums;
    }

    @Override
    public int getCount() {
        int icons = iconUrls == null ? 0 : iconUrls.length;
        int nums = giftNums == null ? 0 : giftNums.length;
        // For example, 3 icons and 2 nums give 2 cells, and a null array gives 0.
        return Math.min(icons, nums);
    }

    /**
     * Returns the icon URL at the position.
     */
    @Override
    public Object getItem(int position) {
        // The position must be below getCount.
        return iconUrls[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only new cells inflate and look up their views. Recycled cells carry the holder in their
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_user_survey_gift_item"), parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_gift_img"));
            holder.num = (TextView) convertView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_gift_num"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, so a recycled cell shows the placeholder too.
        holder.img.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_user_survey_gift_placeholder"));
        // For example, "5" shows "x5" and a null entry shows "xnull".
        holder.num.setText("x" + giftNums[position]);

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView num;
    }
}
