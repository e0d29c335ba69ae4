/*
 * Fills a RecyclerView with third-party account rows, each showing a name, an icon found from the
 * model's image key, and a binding state. A full bind first gives the row its unbound, clickable
 * look and then applies state 1 (bound text, row disabled, arrow swapped for a spacer) or state 2
 * (bound text only). A bind with payloads reapplies only the state part. Taps are reported by
 * adapter position to the single listener set through setRecyclerItemClickListener.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.R;
import com.mk.overseas.sdk.entity.MKThirdAppModel;
import com.mk.overseas.sdk.ui.MKLoadingDialog;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.List;

public class MKBindAccountRCVAdapter extends RecyclerView.Adapter<MKBindAccountRCVAdapter.MKBindAccountViewHolder> {
    private Context mContext;

    private MKLoadingDialog mkLoadingDialog;

    /**
     * 数据集
     */
    private List<MKThirdAppModel> mData;


    /**
     * 点击事件
     */
    private OnRecyclerItemClickListener mOnItemClickListener;

    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes show after a
     * notify call; a null list gives zero items.
     */
    public MKBindAccountRCVAdapter(List<MKThirdAppModel> data, Context mContext) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * 创建View
     */
    @Override
    public MKBindAccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with a null root, so the item root's layout parameters from the XML are not
        // applied by this call.
        View rootView = View.inflate(mContext, R.layout.mk_bind_account_activity_recyclerview_item, null);
        return new MKBindAccountViewHolder(rootView);
    }

    /**
     * 绑定View，一般在这里赋值
     */
    @Override
    public void onBindViewHolder(MKBindAccountViewHolder viewHolder, int position) {
        viewHolder.appTV.setText(mData.get(position).getAccountName());
        // The drawable name is the prefix plus the model's image key, so a key of "x" looks up
        // "mk_bind_x", and MKResourceUtil turns that name into an id.
        int imgResource = MKResourceUtil.getDrawable("mk_bind_" + mData.get(position).getAccountImage());
        viewHolder.appImageView.setImageResource(imgResource);

        int state = mData.get(position).getState();
        // Views are recycled, so the unbound look is restored before a state is applied.
        viewHolder.stateTV.setText(R.string.mk_bind_account_state_unbound);
        viewHolder.itemView.setEnabled(true);
        viewHolder.itemView.setClickable(true);
        viewHolder.goImageView.setVisibility(View.VISIBLE);
        viewHolder.goSpacerView.setVisibility(View.GONE);
        // State 1 blocks further taps on the row; state 2 only changes the text and leaves the row
        // clickable.
        if (state == 1) {
            viewHolder.stateTV.setText(R.string.mk_email_account_bound_tv);
            viewHolder.itemView.setEnabled(false);
            viewHolder.itemView.setClickable(false);
            viewHolder.goImageView.setVisibility(View.GONE);
            viewHolder.goSpacerView.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            viewHolder.stateTV.setText(R.string.mk_email_account_bound_tv);
        }
    }

    /**
     * 绑定View，payloads不为空时只刷新绑定状态
     */
    @Override
    public void onBindViewHolder(MKBindAccountViewHolder viewHolder, int position, List<Object> payloads) {
        // RecyclerView's base version calls the two-argument bind, so a full bind has already run
        // before the payload check below.
        super.onBindViewHolder(viewHolder, position, payloads);
        //payloads 有东西说明只需要更新具体的item，没有的话就完整绑定
        if (!payloads.isEmpty()) {
            MKThirdAppModel model = mData.get(position);
            int state = model.getState();
            if (state == 1) {
                viewHolder.stateTV.setText(R.string.mk_email_account_bound_tv);
                viewHolder.itemView.setEnabled(false);
                viewHolder.itemView.setClickable(false);
                viewHolder.goImageView.setVisibility(View.GONE);
                viewHolder.goSpacerView.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                viewHolder.stateTV.setText(R.string.mk_email_account_bound_tv);
            }
        } else {
            // With no payloads the row gets the full bind again.
            onBindViewHolder(viewHolder, position);
        }
    }

    /**
     * 获取获取展示的item个数
     */
    @Override
    public int getItemCount() {
        // A null data list shows as an empty list.
        return mData == null ? 0 : mData.size();
    }


    /**
     * 自定义ViewHolder
     */
    public class MKBindAccountViewHolder extends RecyclerView.ViewHolder {
        private TextView appTV;
        private ImageView appImageView;
        private ImageView goImageView;
        private View goSpacerView;
        private TextView stateTV;
        // 通过构造函数传入 View 布局
        public MKBindAccountViewHolder(View itemView) {
            super(itemView);
            appTV = itemView.findViewById(R.id.item_account_name);
            appImageView = itemView.findViewById(R.id.item_account_img);
            goImageView = itemView.findViewById(R.id.item_go_img);
            goSpacerView = itemView.findViewById(R.id.item_go_img_1);
            stateTV = itemView.findViewById(R.id.item_account_state);
            // The listener field is read at tap time, so a listener set after the rows exist still
            // gets taps; getAdapterPosition returns -1 (NO_POSITION) while the row is being
            // removed or the adapter is updating.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRecyclerItemClick(getAdapterPosition());
                }
            });
        }


    }

    /**
     * 点击事件
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(int position);
    }

    /**
     * 设置点击事件
     */
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null stops taps from being reported.
        this.mOnItemClickListener = itemClickListener;
    }
}
