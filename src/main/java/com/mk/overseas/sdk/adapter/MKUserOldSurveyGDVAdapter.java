package com.mk.overseas.sdk.adapter;

import android.content.Context;

/**
 * Gift grid of one past survey row (MKUserOldSurveyRCVAdapter); its cells are those of the current
 * survey's gift grid.
 */
public class MKUserOldSurveyGDVAdapter extends MKUserSurveyGDVAdapter {

    /**
     * The cell count and the null rules are those of the parent.
     */
    public MKUserOldSurveyGDVAdapter(Context context, String[] iconUrls, String[] giftNums) {
        super(context, iconUrls, giftNums);
    }
}
