/*
 * Backs the drop-down list of saved email accounts on the email login screen. The owner must
 * assign et_email, mk_email_account_img and listView before rows are shown or tapped, because the
 * tap handlers, removeItem and setHeight use them directly. Tapping an account's text moves it to
 * the front of accountInfoList, puts it in the email field and hides the list. Tapping the icon of
 * any row but the first removes that account, saves the shorter list and resizes the list view.
 * Row 0 counts as the current account and gets the select icon instead of the delete icon.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.List;

public class MKEmailAccountListAdapter extends BaseAdapter {
    Context mContext;

    /**
     * Shared with the caller, so removals and reordering here change the caller's list as well.
     */
    public List<String> accountInfoList;

    public EditText et_email;
    public ImageView mk_email_account_img;
    public ListView listView;

    /**
     * The inflater of this adapter's own login screen.
     */
    public LayoutInflater inflater;
    //列表最多同时显示的条数
    public static int limitCount = 3;


    /**
     * Space in pixels the owner gives the list; setHeight shows only as many rows as fit in it
     * after the list's padding is taken off.
     */
    public int bottom_height = 0;

    public MKEmailAccountListAdapter(MKEmailLoginActivity mContext, List<String> accountInfoList) {
        this.mContext = mContext;
        this.accountInfoList = accountInfoList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return accountInfoList.size();
    }


    /**
     * The list is saved in its toString form, e.g. "[a, b]". When a single account remains, it
     * goes into the email field and the toggle icon and list are hidden, since there is nothing
     * left to choose.
     */
    public void removeItem(int index) {
        accountInfoList.remove(index);
        //保存删除后的账号列表
        MKSharedPreferencesUtil.setParam(mContext, "email_account_list", accountInfoList.toString());
        if (accountInfoList.size() == 1) {
            et_email.setText(accountInfoList.get(0));
            mk_email_account_img.setVisibility(View.GONE);
            mk_email_account_img.setClickable(false);
            listView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the position, not the account string.
     */
    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Measures row 0 with no size limit and sizes the list to n rows: as many as fit in
     * bottom_height minus padding, capped at limitCount and at the item count. Example:
     * bottom_height 400, padding 20 and a 100 px row give 3; with only 2 accounts the height is 20
     * + 2 * 100 plus one divider.
     */
    public void setHeight() {
        int totalHeight = 0;
        int listItemHeight;

        int listPadding = listView.getPaddingBottom() + listView.getPaddingTop();
        View view = this.getView(0, null, listView);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        listItemHeight = view.getMeasuredHeight();

        //数量大于3个，高度为3个
        int multiple = (int) Math.floor(((bottom_height - listPadding) / listItemHeight));
        if (multiple > limitCount) {
            multiple = limitCount;
        }

        if (this.getCount() <= multiple) {
            multiple = this.getCount();
        }
        totalHeight = listPadding + view.getMeasuredHeight() * multiple;
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (multiple - 1));
        listView.setLayoutParams(layoutParams);
    }


    //dp转成px

    public int dp2Pix(Context context, float dp) {
        float scale = 0f;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (scale * dp + 0.5f);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(MKResourceUtil.getLayout("mk_email_account_listview_adapter"), parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(MKResourceUtil.getId("mk_email_account_list_img"));
            holder.tv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_email_account_list_tv"));
            holder.view = convertView.findViewById(MKResourceUtil.getId("mk_email_account_list_line"));
            // Text and icon are set in both branches, so a reused row never shows an earlier
            // position's account.
            holder.tv.setText(accountInfoList.get(position));
            holder.img.setImageResource(MKResourceUtil.getDrawable("mk_email_account_list_item_del"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.tv.setText(accountInfoList.get(position));
            holder.img.setImageResource(MKResourceUtil.getDrawable("mk_email_account_list_item_del"));
        }

        if (position == 0) {
            holder.img.setImageResource(MKResourceUtil.getDrawable("mk_email_account_list_item_select"));
        }

        // Listeners are attached again on each bind so that they capture this row's position.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.GONE);
                String item = accountInfoList.get(position);
                // Moves the chosen account to index 0, where it becomes the current account the
                // next time the list is drawn.
                accountInfoList.remove(position);
                accountInfoList.add(0, item);
                et_email.setText(item);
                mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_down_img"));
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0, the current account, can't be deleted from here.
                if (position != 0) {
                    removeItem(position);
                    setHeight();
                }
            }
        });

        return convertView;
    }


    public class ViewHolder {
        ImageView img;
        TextView tv;
        View view;
    }
}
