/*
 * Tables of five image size strings per use, ordered from lowest to highest screen density, and
 * two url builders. getSizedUrl and getSizedUrlQ90 strip the size suffix from an image url and
 * append the size picked for this screen's density, as .jpg or with q90s150.jpg. The density is
 * read once at class load from AppEnv's context, which therefore must be ready before this class
 * is first touched.
 */
package com.taobao.common.util;

import android.text.TextUtils;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.ImageUrlUtil;
import taobao.auction.base.util.StringUtil;

public class PicUtil {
    /**
     * 小规格
     */
    public static final String[] smallSizes = new String[]{"50x50", "75x75", "100x100", "150x150", "200x200"};
    /**
     * 中规格
     */
    public static final String[] mediumSizes = new String[]{"140x140", "210x210", "300x300", "430x430", "600x600"};
    /**
     * 大规格
     */
    public static final String[] largeSizes = new String[]{"310x310", "460x460", "640x480", "960x960", "970x970"};
    public static final String[] listSizes = new String[]{"160x160", "220x220", "310x310", "430x430", "540x540"};
    /**
     * 极小规格
     */
    public static final String[] tinySizes = new String[]{"40x40", "60x60", "80x80", "120x120", "160x160"};
    /**
     * 缩略图规格
     */
    public static final String[] thumbSizes = new String[]{"60x60", "90x90", "120x120", "180x180", "240x240"};
    /**
     * Densities above 2 reuse 300x300.
     */
    public static final String[] squareSizes = new String[]{"140x140", "210x210", "300x300", "300x300", "300x300"};
    public static final String[] bannerSizes = new String[]{"450x10000", "620x10000", "970x970", "1200x1200", "2200x2200"};
    public static final String[] detailSizes = new String[]{"140x140", "210x210", "300x300", "430x430", "600x600"};
    public static final String[] gallerySizes = new String[]{"220x220", "310x310", "400x400", "460x460", "540x540"};
    public static final String[] zoomSizes = new String[]{"310x310", "460x460", "640x480", "960x960", "970x970"};
    /**
     * The size sets that the list, detail and appraisal screens name by use.
     */
    public static final String[] ITEM_PIC_SIZE = listSizes;
    public static final String[] LARGE_SIZES = largeSizes;
    public static final String[] THUMBNAIL_SIZE = thumbSizes;
    public static final String[] UPLOADED_IMAGE_STYLE = squareSizes;
    public static final String[] SAMPLE_IMAGE_STYLE = mediumSizes;

    private static final float screenDensity = AppEnv.getContext().getResources().getDisplayMetrics().density;

    /**
     * Example: density 2.0 selects index 2, so listSizes and prefix p give p_310x310q90s150.jpg. A
     * blank size gives p_q90.jpg, and an empty prefix returns null.
     */
    public static String getSizedUrlQ90(String url, String[] size) {
        String prefix = ImageUrlUtil.stripSizeSuffix(url);
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        if (StringUtil.isNotBlank(pickSizeForDensity(size))) {
            return prefix + "_" + pickSizeForDensity(size) + "q90s150.jpg";
        } else {
            return prefix + "_q90.jpg";
        }
    }

    /**
     * The url in the given size set at quality 90, as getSizedUrlQ90.
     */
    public static String formatUrl(String url, String[] style) {
        return getSizedUrlQ90(url, style);
    }

    /**
     * Same as getSizedUrlQ90 without the quality part, e.g. p_310x310.jpg, or p.jpg when the size
     * is blank.
     */
    public static String getSizedUrl(String url, String[] sizes) {
        String prefix = ImageUrlUtil.stripSizeSuffix(url);
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        if (StringUtil.isNotBlank(pickSizeForDensity(sizes))) {
            return prefix + "_" + pickSizeForDensity(sizes) + ".jpg";
        } else {
            return prefix + ".jpg";
        }
    }

    /**
     * Buckets: density at most 1 picks index 0, at most 1.5 picks 1, at most 2 picks 2, at most 3
     * picks 3, and anything higher picks 4. Arrays are expected to have five entries.
     */
    private static String pickSizeForDensity(String[] sizes) {
        int length = sizes.length;
        if (length != 5) {
            new Throwable("size.length 必须等于 5");
        }
        return screenDensity <= 1 ? sizes[0] : screenDensity <= 1.5 ? sizes[1] : screenDensity <= 2 ? sizes[2] : screenDensity <= 3 ? sizes[3] : sizes[4];
    }
}
