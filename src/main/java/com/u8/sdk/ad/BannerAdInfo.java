package com.u8.sdk.ad;

/**
 * Placeholder type with no fields yet.
 */
public class BannerAdInfo {
}
