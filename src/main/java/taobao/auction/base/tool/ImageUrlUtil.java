/*
 * Strips a trailing image size, quality or sharpen suffix from an image URL, and supplies the WebP
 * suffix that image loaders append on devices from API 14 up.
 */
package taobao.auction.base.tool;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtil {
    private static Pattern SIZE_SUFFIX_PATTERN = Pattern
            .compile("_((\\d{1,7}x\\d{1,7})?((Q|q)\\d{2})?((S|s)\\d{1,4})?)\\.(([jJ][pP][gG])|(png)|(gif))");
    public static String WEBP_SUFFIX = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "_.webp" : "";

    /**
     * convert xxxxxxx_360x360.jpg -> xxxxxxx
     */
    public static String stripSizeSuffix(String url) {
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = SIZE_SUFFIX_PATTERN.matcher(url);
            if (matcher.find()) {
                // For example, "a/b_360x360.jpg" matches "_360x360.jpg" and becomes "a/b". Every
                // occurrence of the matched text is removed.
                url = url.replace(matcher.group(), "");
            }
        }
        return url;
    }

}
