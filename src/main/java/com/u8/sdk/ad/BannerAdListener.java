package com.u8.sdk.ad;

/**
 * Banner ad callbacks; it declares none.
 */
public interface BannerAdListener {
}
