/*
 * Shows community entries as an image with a title and opens the chosen community on tap. A tap
 * first sends the matching entry of the SDK's game community list to the data-submission listener,
 * if one is registered. It then calls openNaverComment when the title is "cafe" and
 * goGameCommunityWebActivity with the title for any other entry.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * imgs sets the row count; titles and the SDK's game community list must have at least as many
 * entries.
 */
public class MKGameCommunityAdapter extends BaseAdapter {

    private int[] imgs;  //图片id数组
    private String[] titles;
    private Context context;

    /**
     * The context must be an Activity if a "cafe" entry can be tapped, because it is cast to one
     * there.
     */
    public MKGameCommunityAdapter(Context context, int[] imgs, String[] titles){
        this.imgs = imgs;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from imgs alone.
        return imgs.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null){
            view = LayoutInflater.from(context).inflate(MKResourceUtil.getLayout("mk_game_community_adapter"),viewGroup,false);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(MKResourceUtil.getId("item_img"));
            holder.textView = view.findViewById(MKResourceUtil.getId("item_txt"));
            view.setTag(holder);

        }else{
            holder = (ViewHolder)view.getTag();
        }
        // Set as the background, not the image source, so the drawable is stretched to the view's
        // bounds.
        holder.imageView.setBackgroundResource(imgs[position]);
        holder.textView.setText(titles[position]);
        // Copied into a final local so the tap handler sees this row's title.
        final String title = titles[position];

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> gameCommList = MKOverseasSDK.getInstance().getGameCommList();

                // Data is sent only when a listener is registered; a JSON error is printed and the
                // navigation below still runs.
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Uses the SDK's game community list at the same index, so it must be in
                        // the same order as titles.
                        jsonObject.put("mj_community_name",gameCommList.get(position));
                        MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0,
                                "mj_community",jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // The match is exact and case-sensitive.
                if(title.equals("cafe")){
                    MKOverseasSDK.getInstance().openNaverComment((Activity) context);
                }else {
                    MKOverseasSDK.getInstance().goGameCommunityWebActivity(title);
                }
            }
        });


        return view;
    }

    class ViewHolder{
        ImageView imageView;
        TextView textView;
    }
}
