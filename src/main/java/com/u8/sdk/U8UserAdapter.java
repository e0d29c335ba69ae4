/*
 * Gives every IUser method listed here an empty body, so a user plugin that extends this class
 * overrides only what its channel supports. Because the class is abstract, any IUser method
 * without a body here must still be written by the subclass. A call that reaches one of these
 * defaults does nothing, returns at once and reports nothing back, so the game hears no result for
 * it.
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
import com.u8.sdk.ad.InterstitialVideoAdListener;
import com.u8.sdk.ad.OpenCustomerSystemListener;
import com.u8.sdk.ad.ScreenRecordListener;

/**
 * Empty bodies for the IUser methods a user plugin does not implement.
 */
public abstract class U8UserAdapter implements IUser {

    @Override
    public void loginCustom(String params) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public void share(ShareParams params) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void getComunityCenter(Activity context, String type) {
    }

    /**
     * None of the listener-taking defaults from here down ever calls its listener, so a caller
     * waiting on one hears nothing unless the plugin overrides the method.
     */
    @Override
    public void gameInterstitialVideoAd(Activity context, InterstitialVideoAdListener interstitialVideoAdListener) {
    }

    @Override
    public void accountBind(AccountBindListener listener) {
    }

    @Override
    public void openCustomerSystem(Activity activity, OpenCustomerSystemListener listener) {
    }

    @Override
    public void gameTask(String gsid, int completed, String taskName) {
    }

    @Override
    public void checkUnReadMessage(CustomerSystemUnReadMessageListener listener) {
    }

    @Override
    public void ttFcmListener(FcmListener listener) {
    }

    @Override
    public void gameBannerAd(Activity context, BannerAdInfo bannerAdInfo, BannerAdListener bannerAdListener) {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void realNameVerify(DJRealNameVerifyListener listener) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    /**
     * operate is ignored here; its values mean only what an overriding plugin makes of them.
     */
    @Override
    public void screenRecordOperate(Activity context, int operate, ScreenRecordListener listener) {
    }

    @Override
    public void djChannelAccountSwitch(DJChannelAccountSwitchListener djChannelAccountSwitchListener) {
    }

    @Override
    public void djAccountLogin(DJAccountLoginListener djAccountLoginListener) {
    }

    @Override
    public void startBrowser(Activity activity) {
    }
}
