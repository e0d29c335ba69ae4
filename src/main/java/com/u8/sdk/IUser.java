/*
 * Declares the account, reporting, ad, store, comment, survey and notification calls a user plugin
 * provides on top of IPlugin. Every method here returns void, so results that come back arrive
 * through listener parameters. MKU8OverseasUser implements it by forwarding to MKU8OverseasSDK,
 * and methods it leaves out fall back to U8UserAdapter.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.AccountBindListener;
import com.u8.sdk.ad.BannerAdInfo;
import com.u8.sdk.ad.BannerAdListener;
import com.u8.sdk.ad.CustomerSystemUnReadMessageListener;
import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountSwitchListener;
import com.u8.sdk.ad.DJRealNameVerifyListener;
import com.u8.sdk.ad.FcmListener;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.InterstitialVideoAdListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.OpenCustomerSystemListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.ad.ScreenRecordListener;

import java.util.Map;

import org.json.JSONObject;

public interface IUser extends IPlugin {
    
    /**
     * As an interface field it is implicitly public, static and final, so it can be read without
     * an instance.
     */
    public final static int PLUGIN_TYPE = 1;
    
    /**
     * 登陆
     */
    void login();

    /**
     * 登陆
     */
    void loginCustom(String params);
    /**
     * 切换账号
     */
    void switchAccount();

    /**
     * 绑定账号
     */
    void bindAccount();

    /**
     * 切换帐号登录
     */
    void switchLogin();
    
    /**
     * 注销
     */
    void logout();
    
    /**
     * 查询商品
     */
    void queryProducts();
    
    /**
     * 分享
     * @param params
     */
    void share(ShareParams params);
    
    /**
     * 上传玩家数据
     * @param data
     */
    void submitExtraData(UserExtraData data);
    
    /**
     * 退出游戏
     */
    void exit();

    /**
     * 进入官方论坛
     */
    void getComunityCenter(Activity context, String type);

    /**
     * MKU8OverseasUser passes the int on unchanged under the name centerType.
     */
    void showAccountCenter(int type);

	void accountLogin(String guestID);


	/**
	 * Takes a server id and a listener; MKU8OverseasUser hands both straight to MKU8OverseasSDK.
	 */
	void getGoogleProductList(String serverID, GoogleProductListListener listener);
    void recoverySub(String serverID, String extra, RecoverySubListener listener);

	void gameRewardVideoAd(Activity context, RewardVideoAdInfo rewardVideoAdInfo, RewardVideoAdListener rewardVideoAdListener);

	void getFirebasePushData(OnFirebasePushListener listener);

	void openGoogleComment(String reason, OnGoogleCommentListener listener);

	void gameInterstitialVideoAd(Activity context, InterstitialVideoAdListener interstitialVideoAdListener);

	void accountBind(AccountBindListener listener);

	void openCustomerSystem(Activity activity, OpenCustomerSystemListener listener);

    /**
     * Reports analytics data: its type code, an event id and the JSON properties.
     */
    void submitTAUserInfo(int dataType,String eventId, JSONObject properties);

    /**
     * gameTask has no override in MKU8OverseasUser, so there it falls to U8UserAdapter.
     */
    void gameTask(String gsid, int completed, String taskName);

	void openNaverComment(Activity activity);

	void openNaverCommentSorry(Activity activity);

	void openNaverCommentBoard(Activity activity, int type);

	void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener listener);

	void openUserSurveyActivity();

	void openNotifications();

	void checkUnReadMessage(CustomerSystemUnReadMessageListener listener);

	void ttFcmListener(FcmListener listener);

	void gameBannerAd(Activity context, BannerAdInfo bannerAdInfo, BannerAdListener bannerAdListener);

	/**
	 * Values are typed Object, so one call may mix value kinds; MKU8OverseasUser forwards the map
	 * as is.
	 */
	void gameEvent(String eventName, Map<String, Object> gameEventValueList);

	void postGiftCode(String giftCode);
    
    /**
     * MKU8OverseasUser does not override the real-name or anti-addiction calls.
     */
    void realNameRegister();
    void realNameVerify(DJRealNameVerifyListener listener);
    void queryAntiAddiction();// 查询防沉迷回调
    
    /**
     * operate is a plain int whose values this interface does not define.
     */
    void screenRecordOperate(Activity context, int operate, ScreenRecordListener listener);

	void djChannelAccountSwitch(DJChannelAccountSwitchListener djChannelAccountSwitchListener);

    void djAccountLogin(DJAccountLoginListener djAccountLoginListener);

    /**
     * Takes only the Activity, with no address parameter.
     */
    void startBrowser(Activity activity);

	void setFirebaseUserID(String gsid);
}
