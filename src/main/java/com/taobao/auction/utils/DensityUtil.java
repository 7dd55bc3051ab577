/*
 * Converts dp values to pixels using the display density of the application context.
 */
package com.taobao.auction.utils;

import taobao.auction.base.env.AppEnv;

public class DensityUtil {

    /**
     * dp转成px
     *
     * @param dip dp值
     * @return px值
     */
    public static int dipToPx(float dip) {
        final float scale = AppEnv.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * scale + 0.5f);
    }
}
