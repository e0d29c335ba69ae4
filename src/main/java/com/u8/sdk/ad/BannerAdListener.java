package com.u8.sdk.ad;

/**
 * Marker interface with no callbacks yet.
 */
public interface BannerAdListener {
}
