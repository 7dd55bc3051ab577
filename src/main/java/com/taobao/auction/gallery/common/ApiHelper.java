/*
 * Feature flags computed once, when the class loads, by comparing the running API level with the
 * level where each feature appeared: 11, 11, 14 and 16.
 */
package com.taobao.auction.gallery.common;

import android.os.Build;

/**
 * Which platform features the running system has.
 */
public class ApiHelper {

    public static final boolean HAS_ACTION_BAR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public static final boolean HAS_SURFACE_TEXTURE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public static final boolean HAS_FACE_DETECTION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    private ApiHelper() {
    }
}
