/*
 * Lists a user's roles with their creation times for the account-cancellation role screen, row i
 * pairing roleInfoList[i] with timeList[i]. The row count comes from roleInfoList, so timeList
 * must be at least as long.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.ui.MKAccountCancelRoleInfoActivity;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKRoleInfoListAdapter extends BaseAdapter {
    Context mContext;

    public String[] roleInfoList;

    public String[] timeList;

    public ListView listView;

    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    public static LayoutInflater inflater;

    public MKRoleInfoListAdapter(MKAccountCancelRoleInfoActivity mContext, String[] roleInfoList, String[] timeList) {
        this.mContext = mContext;
        this.roleInfoList = roleInfoList;
        this.timeList= timeList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return roleInfoList.length;
    }

    /**
     * Returns the position, not the role text.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(MKResourceUtil.getLayout("mk_account_cancel_role_list_adapter"), parent, false);
            holder = new ViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_role_create_time_tv"));
            holder.roleTv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_role_info_tv"));
            // Both texts are set for new and reused rows alike, so a reused row never keeps an
            // earlier position's values.
            holder.roleTv.setText(roleInfoList[position]);
            holder.timeTv.setText(timeList[position]);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.roleTv.setText(roleInfoList[position]);
            holder.timeTv.setText(timeList[position]);
        }

        return convertView;
    }


    public class ViewHolder {
        TextView timeTv;
        TextView roleTv;
    }
}
