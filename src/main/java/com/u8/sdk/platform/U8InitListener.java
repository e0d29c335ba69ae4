/*
 * Callbacks through which U8Platform reports results to the game. Login and switch receive the
 * server-checked UToken, and a failed login receives a null token.
 */
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onPayResult(int code, String msg);

    void onLogout();

    void onSwitchAccount(UToken token);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onBindAccountResult(int code, String msg);

    void onShareResult(int code, String msg);
}
