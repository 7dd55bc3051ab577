/*
 * Screen size and dp-to-pixel helpers built on the application context's display metrics.
 */
package com.taobao.auction.model.feed.util;

import android.util.DisplayMetrics;


import taobao.auction.base.env.AppEnv;

public class DensityUtil {

    private static float density;
    private static int screenWidth;
    private static int screenHeight;
    private static int densityDpi;
    private static DisplayMetrics metrics;

    public DensityUtil() {
    }

    /**
     * Reads the metrics on the first call only, then keeps width, height, density and dpi in
     * static fields.
     */
    private static void initMetrics() {
        if (metrics == null) {
            metrics = AppEnv.getContext().getResources().getDisplayMetrics();
            densityDpi = metrics.densityDpi;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }
    }

    public static int[] getScreenSize() {
        initMetrics();
        // A new array each call, with width first and height second, in pixels.
        final int[] size = {screenWidth, screenHeight};
        return size;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dipToPx(float dpValue) {
        // Reads density fresh on each call. Adding 0.5 before truncating rounds to nearest: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        final float scale = AppEnv.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
