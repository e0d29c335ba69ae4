/*
 * Second account-cancellation screen: lists the player's game roles with their creation times and
 * requires an agreement tick before the user can go on. onCreate resets the SDK-wide no-role flag,
 * binds the views, wires the listeners and then posts a role-info request with the stored uuid and
 * token. The response handler either fills two parallel arrays (bracketed, shortened role names
 * and creation times) and hands them to MKRoleInfoListAdapter, or sets the no-role flag so that
 * setRoleInfoListAdapter shows a placeholder text instead of the list. An error code, missing
 * data, a JSON problem or a request failure shows a network-error toast and closes the screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKRoleInfoListAdapter;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKGetRoleInfoMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销提示弹窗
 */
public class MKAccountCancelRoleInfoActivity extends MKBaseActivity {

    private Context mContext;
    private ImageView mk_close_img, mk_cancel_checkbox_img;
    private Button btn_cancel, btn_confirm;
    private ListView listView;
    private Boolean isAgree = false;//初始化为未选中状态
    /**
     * Parallel arrays: index i holds the display name and the creation time of the same role. Both
     * stay null until a non-empty role list arrives.
     */
    private String[] roelInfoList, timeList;
    private TextView mk_cancel_account_no_data_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
            setContentView(MKResourceUtil.getLayout(MKAccountCancelRoleInfoActivity.this, "mk_account_cancel_role_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(MKAccountCancelRoleInfoActivity.this, "mk_account_cancel_role_activity_landscape"));
        }
        mContext = this;
        // The no-role flag lives in the SDK singleton and outlives this screen, so it is cleared
        // before the request; otherwise an earlier empty result would hide a later non-empty list.
        MKOverseasSDK.getInstance().setRoleNodata(false);
        findViews();
        setListeners();
        // The request goes last because its callbacks use the list, the placeholder and finish,
        // which need the views bound above.
        getRoleInfo();
    }

    private void findViews() {
        mk_close_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_cancel_checkbox_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_cancel_checkbox_img"));
        btn_cancel = (Button) findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = (Button) findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        mk_cancel_account_no_data_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_cancel_account_no_data_tv"));
        listView = (ListView) findViewById(MKResourceUtil.getId(mContext, "mk_cancel_account_list"));
    }

    private void setListeners() {
        mk_cancel_checkbox_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换勾选状态，只有勾选后确定按钮才可用
                if (isAgree == false) {
                    isAgree = true;
                    btn_confirm.setEnabled(true);
                    btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                    mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_click"));
                } else {
                    isAgree = false;
                    btn_confirm.setEnabled(false);
                    btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_unclick"));
                }
            }
        });

        //关闭图标被点击
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //取消按钮被点击
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定按钮被点击
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first keeps this step off the back stack before the SDK opens the last
                // confirmation screen.
                finish();
                MKOverseasSDK.getInstance().goAccountCancelAgainTipActivity();
            }
        });
    }

    /**
     * 适配器赋值
     */
    private void setRoleInfoListAdapter() {
        // Decides from the shared flag rather than from the arrays: true shows only the
        // placeholder text, false shows the list built from roelInfoList and timeList, which must
        // already be filled.
        if (MKOverseasSDK.getInstance().getRoleNodata()) {
            mk_cancel_account_no_data_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            mk_cancel_account_no_data_tv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            MKRoleInfoListAdapter mkRoleInfoListAdapter = new MKRoleInfoListAdapter(this, roelInfoList, timeList);
            listView.setAdapter(mkRoleInfoListAdapter);
        }
    }

    /**
     * 获取角色信息
     */
    private void getRoleInfo() {
        MKGetRoleInfoMethod method = new MKGetRoleInfoMethod();
        // Missing preferences default to empty strings, and the request is posted either way.
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");//UU码
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");

        method.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getRoleInfo:" + content);
                try {
                    JSONObject resJsObj = new JSONObject(content);
                    int error = resJsObj.optInt("error");
                    // Any non-zero error code counts as failure: the screen closes and a
                    // network-error toast is shown.
                    if (error != 0) {
                        finish();
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        return;
                    }
                    JSONObject data = resJsObj.optJSONObject("data");
                    if (data == null) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        finish();
                        return;
                    }
                    // getJSONArray throws JSONException when role_info is absent or not an array;
                    // that lands in the catch below and closes the screen. An empty array instead
                    // shows the placeholder.
                    JSONArray jsonArray = data.getJSONArray("role_info");
                    if (jsonArray == null || jsonArray.length() == 0) {//没有角色信息
                        MKLogger.i(TAG, "getRoleInfo:" + content);
                        // Setting the shared flag before the adapter method runs is what makes it
                        // take the no-data branch.
                        MKOverseasSDK.getInstance().setRoleNodata(true);
                        setRoleInfoListAdapter();
                        return;
                    }
                    roelInfoList = new String[jsonArray.length()];
                    timeList = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Width rule for names: ASCII characters (code below 128) weigh 1 and all
                        // others weigh 2, with a budget of 16.
                        int countCHN = 0;//计数非ASCII字符
                        int countEN = 0;//计数ASCII字符
                        int total = 0;//英文+汉字*2
                        String roleName = object.getString("role_name");
                        // The loop stops once the budget is exceeded or the name ends. For
                        // example, 20 ASCII letters reach 16 at index 15; the 17th letter pushes
                        // total to 17 and ends the loop, so 16 characters are kept. With nine
                        // non-ASCII characters the eighth brings total to 16 and the ninth to 18,
                        // so eight are kept.
                        for (int m = 0; total <= 16 && m < roleName.length(); m++) {  // 计算字符总数
                            if (roleName.charAt(m) < 128) {
                                total += 1;
                                // A character is counted only while the total with it fits in
                                // 16. The counters' sum is then the number of leading characters
                                // kept by substring below.
                                if (total <= 16) {
                                    countEN++;
                                }
                            } else {
                                total += 2;
                                if (total <= 16) {
                                    countCHN++;
                                }
                            }
                        }
                        // total exceeds 16 only when some character did not fit, so the kept
                        // prefix is shorter than the name and "..." marks the cut. For example, 15
                        // ASCII letters followed by one non-ASCII character give 15 and then 17,
                        // so only the letters are kept. A name of exactly 16 ASCII letters ends at
                        // 16 and is shown whole.
                        if (total > 16) {//角色名称 超过字符数 截取
                            roelInfoList[i] = "【" + object.getString("role_name").substring(0, (countCHN + countEN)) + "...】";
                        } else {
                            roelInfoList[i] = "【" + object.getString("role_name") + "】";
                        }
                        // create_time is read as a string and shown unchanged; a missing key
                        // throws and closes the screen.
                        timeList[i] = object.getString("create_time");
                    }
                    // This runs only after every role is processed, so a JSON error on any entry
                    // leaves the list unset and the screen closes instead.
                    setRoleInfoListAdapter();
                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Request failures take the same exit as bad responses: a toast, then finish.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Same orientation handling as the other cancellation screens: API 26 keeps its current
        // orientation, and other versions lock to the sensor variant that matches the layout.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
