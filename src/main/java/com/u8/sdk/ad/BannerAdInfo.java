package com.u8.sdk.ad;

/**
 * Banner ad request settings; it declares no fields.
 */
public class BannerAdInfo {
}
