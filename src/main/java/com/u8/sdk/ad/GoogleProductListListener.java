/*
 * Single callback delivering the Google Play product list as one string.
 */
package com.u8.sdk.ad;

public interface GoogleProductListListener {

    //调取googlePlay商品列表
    void onGoogleProductList(String result);
}
