/*
 * Implements the user plugin by passing each overridden call, with its arguments unchanged, to the
 * MKU8OverseasSDK singleton. Calls it does not override fall back to U8UserAdapter. Construction
 * initialises the SDK from U8SDK's parameters, so that setup always comes before any forwarding
 * method can be called on the instance. Two names differ from the SDK: switchLogin performs a
 * plain login, and submitTAUserInfo maps to submitTAData.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

import org.json.JSONObject;

public class MKU8OverseasUser extends U8UserAdapter {

	private String[] supportedMethods = new String[]{"login", "submitExtraData", "showAccountCenter", "gameRewardVideoAd", "gameInterstitialVideoAd", "getGoogleProductList", "recoverySub", "accountLogin", "openGoogleComment", "getFirebasePushData", "submitTAUserInfo", "openNaverComment", "openNotifications", "openNaverCommentSorry", "openNaverCommentBoard", "initUserSurver", "openUserSurveyActivity","switchAccount", "bindAccount", "setFirebaseUserID"};

	public MKU8OverseasUser(Activity context) {
		// Runs on every construction, so each new instance calls initSDK again with the current
		// SDK parameters.
		MKU8OverseasSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		MKU8OverseasSDK.getInstance().login();
	}

	@Override
	public void switchAccount() {
		MKU8OverseasSDK.getInstance().switchAccount();
	}

	@Override
	public void bindAccount() {
		MKU8OverseasSDK.getInstance().bindAccount();
	}

	@Override
	public void switchLogin() {
		// Same SDK call as login, so switching and logging in behave alike here.
		MKU8OverseasSDK.getInstance().login();
	}

	@Override
	public void showAccountCenter(int centerType) {
		MKU8OverseasSDK.getInstance().showAccountCenter(centerType);
	}

	@Override
	public void gameEvent(String eventName, Map<String, Object> gameEventValueList) {
		MKU8OverseasSDK.getInstance().gameEvent(eventName, gameEventValueList);
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		MKU8OverseasSDK.getInstance().submitExtraData(data);
	}

	/**
	 * Returns false for every name passed in.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void accountLogin(String guestID) {
		// The guest id goes to the SDK as given, null or empty included.
		MKU8OverseasSDK.getInstance().accountLogin(guestID);
	}

	@Override
	public void getGoogleProductList(String serverID, GoogleProductListListener listener) {
		MKU8OverseasSDK.getInstance().getGoogleProductList(serverID, listener);
	}

	@Override
	public void recoverySub(String serverID, String extra, RecoverySubListener listener) {
		MKU8OverseasSDK.getInstance().recoverySub(serverID, extra, listener);
	}

	@Override
	public void gameRewardVideoAd(Activity context, RewardVideoAdInfo rewardVideoAdInfo, RewardVideoAdListener rewardVideoAdListener) {
		MKU8OverseasSDK.getInstance().gameRewardVideoAd(context, rewardVideoAdInfo, rewardVideoAdListener);
	}

	@Override
	public void getFirebasePushData(OnFirebasePushListener listener) {
		MKU8OverseasSDK.getInstance().getFirebasePushData(listener);
	}

	@Override
	public void openGoogleComment(String reason, OnGoogleCommentListener listener) {
		MKU8OverseasSDK.getInstance().openGoogleComment(reason, listener);
	}

	@Override
	public void submitTAUserInfo(int dataType, String eventId, JSONObject properties) {
		// The interface's name maps to the SDK's submitTAData with the same three arguments in the
		// same order.
		MKU8OverseasSDK.getInstance().submitTAData(dataType, eventId, properties);
	}

	@Override
	public void openNaverComment(Activity activity) {
		MKU8OverseasSDK.getInstance().openNaverComment(activity);
	}

	@Override
	public void openNaverCommentSorry(Activity activity) {
		MKU8OverseasSDK.getInstance().openNaverCommentSorry(activity);
	}

	@Override
	public void openNaverCommentBoard(Activity activity, int type) {
		MKU8OverseasSDK.getInstance().openNaverCommentBoard(activity, type);
	}

	@Override
	public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener listener) {
		MKU8OverseasSDK.getInstance().initUserSurver(roleId, serverId, callbackUrl, listener);
	}

	@Override
	public void openUserSurveyActivity() {
		MKU8OverseasSDK.getInstance().openUserSurveyActivity();
	}

	@Override
	public void openNotifications() {
		MKU8OverseasSDK.getInstance().openNotifications();
	}

	@Override
	public void setFirebaseUserID(String gsid) {
		// The id is handed on unchanged; any checking is left to the SDK.
		MKU8OverseasSDK.getInstance().setFirebaseUserID(gsid);
	}
}
