/*
 * Rewrites image URLs so they request a size picked for the screen density. normalizeUrl adds an
 * http scheme to scheme-relative URLs and strips an existing size or quality suffix. buildImageUrl
 * then appends the entry from a five-entry size array plus "q90.jpg". Density is read once from
 * the Ohtips context and cached in a static field.
 */
package com.alibaba.android.ohtips.util;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.android.ohtips.Ohtips;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtil {

    public static final String[] smallSizes = new String[]{
            "50x50", "75x75", "100x100", "128x128", "160x160"};

    public static final String[] mediumSizes = new String[]{
            "100x100", "128x128", "160x160", "240x240", "320x320"};

    public static final String[] largeSizes = new String[]{
            "310x310", "460x460", "640x640", "960x960", "970x970"};

    /**
     * Matches an underscore suffix such as "_100x100q90.jpg": an optional WxH, an optional Q with
     * two digits, an optional S with one to four digits, then a jpg, png or gif extension.
     */
    private static Pattern imageSizePattern =
            Pattern.compile("_((\\d{1,7}x\\d{1,7})?((Q|q)\\d{2})?((S|s)\\d{1,4})?)\\.(([jJ][pP][gG])|(png)|(gif))");

    /**
     * Zero means the density has not been read yet.
     */
    private static float screenDensity = 0;

    public static String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
            Matcher m = imageSizePattern.matcher(url);
            if (m.find()) {
                url = url.replace(m.group(), "");
            }
        }
        return url;
    }

    private static boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }

    private static boolean isBlank(final CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * build image url in specified size for current screen density
     *
     * @param normalUrl normal format url
     * @param sizes     image sizes array: small, medium and large. and every size item
     *                  contains   "50x50", "75x75", "100x100", "128x128", "160x160",
     *                  length of this array MUST be 5.
     */
    public static String buildImageUrl(String normalUrl, String[] sizes) {
        normalUrl = normalizeUrl(normalUrl);
        // Empty input returns null. With mediumSizes at density 2.0, "_160x160q90.jpg" is
        // appended; a blank size entry falls back to "_q90.jpg".
        if (TextUtils.isEmpty(normalUrl)) {
            return null;
        } else if (isNotBlank(selectSizeForDensity(sizes))) {
            return normalUrl + "_" + selectSizeForDensity(sizes) + "q90.jpg";
        } else {
            return normalUrl + "_q90.jpg";
        }
    }

    private static String selectSizeForDensity(String[] sizes) {
        // A length other than 5 is only logged, not rejected.
        if (sizes.length != 5) {
            Ohtips.Log.error("size.length 必须等于 5");
        }
        // The first call needs Ohtips initialized with a context; later calls reuse the cached
        // value.
        if (screenDensity == 0) {
            DisplayMetrics metrics = Ohtips.getInstance().getContext().getResources().getDisplayMetrics();
            screenDensity = metrics.density;
        }
        // Buckets are upper-inclusive; for example, density 2.625 fails the checks for 1, 1.5 and
        // 2.0, so it returns sizes[3].
        if (screenDensity <= 1) {
            return sizes[0];
        } else if (screenDensity <= 1.5) {
            return sizes[1];
        } else if (screenDensity <= 2.0) {
            return sizes[2];
        } else if (screenDensity <= 3.0) {
            return sizes[3];
        } else {
            return sizes[4];
        }
    }
}
