/*
 * Presents the landscape user center: it picks a layout by company entity, fills a grid with menu
 * entries chosen from SDK flags, shows the stored account name with a login-type prefix and icon,
 * and asks the server whether account cancellation is pending. findViews must run before
 * getAccountCancelTime, because the server callbacks and the refresh listener both end in
 * setListAdapter, which writes into the grid adapter created in findViews. The refresh listener is
 * held by the SDK singleton, so other code can push type 0, 1 or 2 updates while this screen is
 * open; onDestroy stops the adapter timer and clears that listener.
 */
package com.mk.overseas.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserCenterLandscapeAdapter;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MKUserCenterLandscapeActivity extends MKBaseActivity {
	private Context mContext;

	private LinearLayout mk_back_ll;
	private ImageView mk_back_img;
	private RelativeLayout mk_user_account_copy_rl;
	private TextView mk_headimg_tx;
	private TextView mk_user_account_tx;
	private ImageView mk_headimg_img;
	private GridView mk_gridview;
	/**
	 * Boxed flag that stays false until the server reports status 1 or a type 1 refresh arrives,
	 * and is reset by type 2; setListAdapter copies it to the adapter.
	 */
	private Boolean isAccountCancel = false;
	/**
	 * Stays null until a cancellation is reported, so the adapter can receive null together with a
	 * false flag.
	 */
	private Long cancelTime;
	/**
	 * Stored third_login_type: 1, 2 and 6 each choose a header icon and prefix; any other value,
	 * including the default 0, keeps the layout's own icon.
	 */
	private int loginType;
	private MKUserCenterLandscapeAdapter mkAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entity "1" and any unknown entity use the default layout, while "2", "3" and "4" each
		// have their own; entity "1" with game_id "80" uses the same layout as "3".
		if ("1".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
			setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity_landscape"));
			if (((String) MKOverseasSDK.getParamsMap().get("game_id")).equals("80")) {
				// This second call replaces the view set just above, so findViews looks up ids in
				// this layout.
				setContentView(MKResourceUtil.getLayout(this, "mk_user_center_matejoy_activity_landscape"));
			}
		} else if ("3".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
			setContentView(MKResourceUtil.getLayout(this, "mk_user_center_matejoy_activity_landscape"));
		} else if ("4".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
			setContentView(MKResourceUtil.getLayout(this, "mk_user_center_normalmove_activity_landscape"));
		} else if ("2".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
			setContentView(MKResourceUtil.getLayout(this, "mk_user_center_nejoy_activity_landscape"));
			// Only this branch asks for dark status-bar icons.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity_landscape"));
		}
		mContext = this;
		// Views and the adapter must exist before the listeners attach and before the request
		// whose callbacks refresh the adapter.
		findViews();
		setListeners();
		MKOverseasSDK.getInstance().setLoginInvaildIn(false);
		getAccountCancelTime();
	}

	private void findViews() {
		mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
		mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
		mk_user_account_copy_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_copy_rl"));
		mk_headimg_tx = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_tx"));
		mk_user_account_tx = findViewById(MKResourceUtil.getId(mContext, "mk_user_account_tx"));
		mk_headimg_img = findViewById(MKResourceUtil.getId(mContext, "mk_headimg_img"));
		mk_gridview = (GridView) findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));

		// The drawable map, the text map and the items list are all keyed by the same entry names;
		// an entry in items without a matching map key would pass null into the resource lookups
		// below.
		Map<String, String> pngTypeName = new HashMap<String, String>();
		pngTypeName.put("bind", "mk_user_center_bind");
		pngTypeName.put("switch", "mk_user_center_switch");
		pngTypeName.put("community", "mk_user_center_game");
		// The survey entry needs survey open == 1 and isEnterGame == 0; this test is repeated for
		// both maps and for items, and all three copies must agree.
		if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1 && MKOverseasSDK.getInstance().getIsEnterGame() == 0) {
			pngTypeName.put("survey", "mk_user_center_survey");
		}
		pngTypeName.put("cancel", "mk_user_center_cancel");
		if (MKOverseasSDK.getInstance().getUser_policy() != null && MKOverseasSDK.getInstance().getUser_policy().length() > 0) {
			pngTypeName.put("privacy", "mk_user_center_privacy");
		}

		Map<String, String> textName = new HashMap<String, String>();
		textName.put("bind", "mk_bind_account_title");
		textName.put("switch", "mk_user_center_switch_text");
		textName.put("community", "mk_user_center_game_text");
		if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1 && MKOverseasSDK.getInstance().getIsEnterGame() == 0) {
			textName.put("survey", "mk_user_survey_text");
		}
		textName.put("cancel", "mk_user_center_account_cancel_text");
		if (MKOverseasSDK.getInstance().getUser_policy() != null && MKOverseasSDK.getInstance().getUser_policy().length() > 0) {
			textName.put("privacy", "mk_user_center_privacy_text");
		}

		// Unlike the maps, which always hold community, items gets that entry only when the game
		// community list is non-empty.
		int gameCommListSize = MKOverseasSDK.getInstance().getGameCommList().size();
		// Items fixes the cell order. With survey off, no policy and an empty community list, it
		// is bind, switch, cancel: three cells.
		ArrayList<String> items = new ArrayList<>();
		items.add("bind");
		items.add("switch");
		if (gameCommListSize != 0) {
			items.add("community");
		}
		if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1 && MKOverseasSDK.getInstance().getIsEnterGame() == 0) {
			items.add("survey");
		}
		items.add("cancel");
		if (MKOverseasSDK.getInstance().getUser_policy() != null && MKOverseasSDK.getInstance().getUser_policy().length() > 0) {
			items.add("privacy");
		}

		// Index i in imgIds, itemTexts and items describes the same cell.
		int[] imgIds = new int[items.size()];
		String[] itemTexts = new String[items.size()];
		MKLogger.i(TAG, items.size() + "");
		for (int i = 0; i < items.size(); i++) {
			MKLogger.i(TAG, items.get(i));
			// Resource names are turned into ids at run time, and the text is read for the current
			// locale.
			itemTexts[i] = getResources().getString(MKResourceUtil.getString(mContext, textName.get(items.get(i))));
			imgIds[i] = MKResourceUtil.getDrawable(pngTypeName.get(items.get(i)));
		}
		mkAdapter = new MKUserCenterLandscapeAdapter(mContext, imgIds, itemTexts, items);
		mk_gridview.setAdapter(mkAdapter);

		loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
		// Prefix shown for any login type other than 1, 2 and 6.
		String headerName = "MVFN:";
		if (loginType == 1) {
			mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
			headerName = "GOGL:";
		} else if (loginType == 2) {
			mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
			headerName = "FCBK:";
		} else if (loginType == 6) {
			headerName = "Email:";
			mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_email"));
		}
		mk_headimg_tx.setText(headerName);
		mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));

		// Registered on the SDK singleton: type 0 re-reads the login type and name, type 1 marks
		// cancellation as pending with the stored time, and type 2 clears it; other types do
		// nothing.
		MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(new OnRefreshUserCenterUIListener() {
			@Override
			public void refreshUI(int type) {
				if (type == 0) {
					// When the new type is not 1, 2 or 6, the header prefix and icon keep whatever
					// was shown before instead of falling back to the default prefix.
					loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
					mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
					if (loginType == 1) {
						mk_headimg_tx.setText("GOGL:");
						mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
					} else if (loginType == 2) {
						mk_headimg_tx.setText("FCBK:");
						mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
					} else if (loginType == 6) {
						mk_headimg_tx.setText("Email:");
						mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_email"));
					}
					mkAdapter.notifyDataSetChanged();
				} else if (type == 1) {
					isAccountCancel = true;
					// account_cancel_time is read as an int and widened through a string, so a
					// stored 3600 becomes 3600L.
					cancelTime = Long.valueOf(String.valueOf((int) MKSharedPreferencesUtil.getParam(mContext, "account_cancel_time", 0)));
					setListAdapter();
				} else if (type == 2) {
					isAccountCancel = false;
					setListAdapter();
				}
			}
		});
	}

	/**
	 * Pushes the current cancellation state into the adapter and has it redraw; it depends on
	 * mkAdapter having been created in findViews.
	 */
	private void setListAdapter() {
		mkAdapter.cancelTime = cancelTime;
		mkAdapter.isAccountCancel = isAccountCancel;
		mkAdapter.refreshUI();
	}

	private void setListeners() {
		mk_back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mk_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mk_user_account_copy_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The copy row puts the stored display name on the clipboard as plain text and
				// confirms with a toast.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("simple text", (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
				cmb.setPrimaryClip(clip);
				MKOverseasSDK.getInstance().mkToast(mContext, getResources().getString(MKResourceUtil.getString(mContext, "mk_user_center_copy_account"))).show();
			}
		});
	}

	/**
	 * Posts the stored uuid and token. Every outcome except status 1 with time 0 ends in
	 * setListAdapter, so the grid is refreshed even on errors or failure, with the flag still
	 * false unless status 1 was seen.
	 */
	private void getAccountCancelTime() {
		MKAccountCancelTimeMethod accountCanceltimeMethod = new MKAccountCancelTimeMethod();
		accountCanceltimeMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
		accountCanceltimeMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
		accountCanceltimeMethod.post(new MKLoadingHandler(this) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(MKBaseActivity.TAG, "getAccountCancelTime:" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A nonzero error leaves the flag false.
					if (jsonObject.optInt("error") != 0) {
						setListAdapter();
					} else {
						JSONObject jsonObjectData = jsonObject.optJSONObject("data");
						if (jsonObjectData == null) {
							setListAdapter();
						} else {
							// getInt and getLong throw JSONException when the key is absent, and
							// the catch below turns that into a plain refresh.
							if (jsonObjectData.getInt("status") == 1) {
								isAccountCancel = true;
								cancelTime = jsonObjectData.getLong("time");
								// Example: data {status:1, time:0} calls exitAppCallBack if an
								// init listener exists and skips the adapter refresh; {status:1,
								// time:3600} refreshes the adapter with true and 3600.
								if (cancelTime == 0) {
									if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
										MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
									}
								} else {
									setListAdapter();
								}
							} else {
								setListAdapter();
							}
						}
					}
				} catch (JSONException e) {
					setListAdapter();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				setListAdapter();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter timer is stopped and the refresh listener dropped here, so neither keeps
		// running after the activity is gone.
		mkAdapter.cancelTimer();
		MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(null);
	}

	@Override
	protected void onResume() {
		// Orientation is locked from the SDK's screen setting before super.onResume, except on API
		// 26, where the requested orientation is left as it is.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		super.onResume();
	}
}
