/*
 * Receiver that MainActivity calls with each SDK outcome, from init, login and payment results to
 * survey, reward ad, subscription recovery and product list replies, once it is installed with
 * setProxy.
 */
package com.pelvovex.u8;

public interface U8Proxy {
    void OnPayResult(int code, String msg);
    void OnLogout();
    /**
     * userId is the SDK's numeric user ID, converted to a decimal string.
     */
    void OnAccountLoginSuccess(String sdkUserId, String token, String userId);
    void OnAccountLoginFailed(int code);
    void OnSwitchAccount(String sdkUserId, String token);
    void OnBindAccountResult(int code, String msg);
    void OnInitResult(int code, String msg);
    void OnShareResult(int code, String msg);

    void OnRecoverySubSuccess();
    void OnRecoverySubFail();
    void OnGetUserInfoSuccess(String userInfo);
    void OnGetUserInfoFail();

    void OnInitSurveyResult(Boolean init);

    void OnRewardVideoAdClose();
    void OnRewardVideoAdCancel();

    void OnProductListInternal(String productList);

    void OnRequestADFail(int code);
}
