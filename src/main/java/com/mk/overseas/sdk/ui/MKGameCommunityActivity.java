/*
 * Shows the game's community links as a grid of icons and titles. onCreate picks a portrait or
 * landscape layout from the SDK's stored screen orientation. findViews reads the ordered list of
 * community names from the SDK and maps each name to a drawable resource name through a fixed
 * table. It then hands the parallel icon and title arrays to MKGameCommunityAdapter, and two close
 * views finish the activity.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKGameCommunityAdapter;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKGameCommunityActivity extends MKBaseActivity {
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once at creation. SCREEN_PORTRAIT selects the portrait grid and any
        // other value selects the landscape one; this screen requests no orientation in onResume.
        if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity"));
        }else{
            setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity_landscape"));
        }
        this.mContext = this;
        findViews();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        // 通过Map封装数据源，Map里面保存着每个标题对应的图标资源名
        Map<String, String> drawable_map = new HashMap<String, String>();
        drawable_map.put("facebook", "mk_game_community_facebook");
        drawable_map.put("instagram", "mk_game_community_instagram");
        drawable_map.put("discord", "mk_game_community_discord");
        drawable_map.put("cafe", "mk_game_community_cafe");
        drawable_map.put("reddit", "mk_game_community_reddit");
        drawable_map.put("twitter", "mk_game_community_twitter");
        drawable_map.put("youtube", "mk_game_community_youtube");
        drawable_map.put("line", "mk_game_community_line");
        drawable_map.put("bahamut", "mk_game_community_bahamut");
        // The list order sets the grid order. Each name should be one of the keys above, because
        // any other name passes a null resource name to MKResourceUtil.getDrawable.
        ArrayList<String> game_commList = MKOverseasSDK.getInstance().getGameCommList();
        // 分别创建两个数组，drawables[]

        int drawables[] = new int[game_commList.size()];
        // titles[]

        final String titles[] = new String[game_commList.size()];
        MKLogger.i(TAG,""+game_commList.size());
        // Index i fills both arrays, so titles[i] and drawables[i] always describe the same entry.
        // For example, the list ["discord","line"] gives titles {discord, line} and the icons
        // named mk_game_community_discord and mk_game_community_line.
        for (int i = 0; i < game_commList.size(); i++) {
            MKLogger.i(TAG,game_commList.get(i));
            titles[i] = game_commList.get(i);
            drawables[i] = MKResourceUtil.getDrawable(drawable_map.get(game_commList.get(i)));
        }

        GridView gv = (GridView)findViewById(MKResourceUtil.getId(mContext,"mk_gridview"));// 配置适配器

        gv.setAdapter(new MKGameCommunityAdapter(mContext,drawables,titles));
        LinearLayout mk_close_ll = (LinearLayout)findViewById(MKResourceUtil.getId(mContext,"mk_close_ll"));
        ImageView mk_close_img = (ImageView) findViewById(MKResourceUtil.getId(mContext,"mk_close_img"));
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKGameCommunityActivity.this.finish();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKGameCommunityActivity.this.finish();
            }
        });
    }
}
