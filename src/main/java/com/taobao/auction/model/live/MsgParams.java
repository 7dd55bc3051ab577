/*
 * Style hints for a message: maps named background colours to drawables and falls back to defaults
 * that the caller passes in.
 */
package com.taobao.auction.model.live;

import android.text.TextUtils;

import com.taobao.auction.R;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgParams implements IMTOPDataObject {

    public static final String GREEN = "green";
    public static final String WHITE = "white";

    public String bgColor;
    public String textColor;

    /**
     * Returns the caller's id unless bgColor is exactly "green" or "white". The match is
     * case-sensitive, so "Green" keeps the default.
     */
    public int getBgResource(int id) {
        int result = id;
        if (GREEN.equals(bgColor)) {
            result = R.drawable.message_alert_shape_green;
        } else if (WHITE.equals(bgColor)) {
            result = R.drawable.message_alert_shape_white;
        }
        return result;
    }

    /**
     * A null or empty textColor keeps the default. Any other string is returned as is, without
     * checks.
     */
    public String getTextColor(String id) {
        String result = id;
        if (!TextUtils.isEmpty(textColor)) {
            result = textColor;
        }
        return result;
    }
}
