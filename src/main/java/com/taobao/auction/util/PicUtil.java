/*
 * Builds sized image URLs. Each size table holds five entries ordered by screen density bucket.
 * pickSizeForDensity picks one entry using the display density read once when the class loads. The
 * build methods append that entry to the base URL with a quality suffix or a plain jpg suffix.
 */
package com.taobao.auction.util;

import android.text.TextUtils;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.ImageUrlUtil;
import taobao.auction.base.util.StringUtil;

public class PicUtil {

    /**
     * 50x50	75x75	100x100	150x150	200x200
     */
    public static final String[] thumbSizes = {"50x50", "75x75", "100x100", "150x150", "200x200"};


    /**
     * 140x140	210x210	300x300	430x430	600x600
     */
    public static final String[] listSizes = {"140x140", "210x210", "300x300", "430x430", "600x600"};


    /**
     * 310x310	460x460	640x480	960x960	970x970
     */
    public static final String[] detailSizes = {"310x310", "460x460", "640x480", "960x960", "970x970"};


    /**
     * 160x160	220x220	310x310	430x430	540x540
     */
    public static final String[] cardSizes = {"160x160", "220x220", "310x310", "430x430", "540x540"};

    /**
     * 40x40	60x60	80x80	120x120	160x160
     */
    public static final String[] avatarSizes = {"40x40", "60x60", "80x80", "120x120", "160x160"};

    /**
     * 60x60	90x90	120x120	180x180	240x240
     */
    public static final String[] iconSizes = {"60x60", "90x90", "120x120", "180x180", "240x240"};

    /**
     * 140x140	210x210	300x300	300x300	300x300
     */
    public static final String[] gridSizes = {"140x140", "210x210", "300x300", "300x300", "300x300"};

    /**
     * 450x10000	620x10000	970x970	1200x1200	2200x2200
     */
    public static final String[] bannerSizes = {"450x10000", "620x10000", "970x970", "1200x1200", "2200x2200"};


    /**
     * 140x140	210x210	300x300	430x430	600x600
     */
    public static final String[] previewSizes = {"140x140", "210x210", "300x300", "430x430", "600x600"};


    /**
     * 220x220	310x310	400x400	460x460	540x540
     */
    public static final String[] pictureSizes = {"220x220", "310x310", "400x400", "460x460", "540x540"};


    /**
     * 310x310	460x460	640x480	960x960	970x970
     */
    public static final String[] gallerySizes = {"310x310", "460x460", "640x480", "960x960", "970x970"};


    /**
     * Read at class load through AppEnv's context, so that context must exist before PicUtil is
     * first used.
     */
    private static final float displayDensity = AppEnv.getContext().getResources().getDisplayMetrics().density;

    public static String buildSizedUrl(String url, String[] sizes) {

        // At density 2.0 with listSizes this picks "300x300", giving the base URL plus
        // "_300x300q90s150.jpg". The "_q90.jpg" branch is reached only if the chosen entry is
        // empty.
        String adurl = ImageUrlUtil.getBaseUrl(url);
        // No base URL means null is returned.
        if (TextUtils.isEmpty(adurl))
            return null;
        else if (StringUtil.isNotEmpty((CharSequence) pickSizeForDensity(sizes)))
            adurl += "_" + pickSizeForDensity(sizes) + "q90s150.jpg";
        else
            adurl += "_q90.jpg";
        return adurl;
    }

    public static String buildJpgUrl(String url, String[] sizes)
    {
        // Same selection as buildSizedUrl without the quality part, so density 2.0 gives the base
        // URL plus "_300x300.jpg".
        String adurl = ImageUrlUtil.getBaseUrl(url);
        if (TextUtils.isEmpty(adurl))
            return null;
        else if (StringUtil.isNotEmpty((CharSequence) pickSizeForDensity(sizes)))
            adurl += "_" + pickSizeForDensity(sizes) + ".jpg";
        else
            adurl += ".jpg";
        return adurl;
    }

    /**
     * Expects five entries, index 0 for the lowest density up to index 4 for the highest.
     */
    private static String pickSizeForDensity(String[] size) {
        if (size.length != 5) {
            new Throwable("size.length 必须等于 5");
        }

        // 按屏幕密度选择尺寸
        if (displayDensity <= 1.0f) {
            // Density up to 1.0 picks index 0, up to 1.5 index 1, up to 2.0 index 2, up to 3.0
            // index 3, and anything higher index 4; a density of 2.75 picks index 3.
            return size[0];
        } else if (displayDensity <= 1.5) {
            return size[1];
        } else if (displayDensity <= 2.0) {
            return size[2];
        } else if (displayDensity <= 3.0) {
            return size[3];
        } else {
            return size[4];
        }

    }


}
