/*
 * Warms the shared image loader for a list of model objects. It takes at most one image URL from
 * each model, read through a getter or field name, and requests each URL with a listener that
 * ignores the outcome.
 */
package taobao.auction.base.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taobao.auction.base.util.L;
import taobao.auction.base.util.ReflectionUtils;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.VolleyError;

public class NetImagePreloadHelper {
    /**
     * 预加载网络图片
     */
    public static void preload(Object array[], String... configs) {
        // A limit of -1 puts no cap on how many URLs are requested.
        preloadWithLimit(array, -1, configs);
    }

    public static void preloadWithLimit(Object array[], int limit, String... configs) {
        List<Object> list = new ArrayList<Object>();
        if (array != null) {
            Collections.addAll(list, array);
        }

        preloadList(list, limit, configs);
    }

    public static void preloadList(List<?> list, int limit, String... configs) {
        if (list == null || list.size() == 0) {
            return;
        }

        List<String> urls = new ArrayList<String>();
        try {
            for (Object model : list) {
                // Configs are tried in order, and the first value that is non-empty after
                // size-suffix stripping wins. For example, with "getPicUrl" then "picUrl", the
                // field is read only when the getter gives nothing usable.
                for (String config : configs) {
                    String url = "";
                    if (config.startsWith("get")) {
                        url = toStringOrEmpty(ReflectionUtils.invokeMethod(model, config));
                    } else {
                        url = toStringOrEmpty(ReflectionUtils.getFieldValue(model, config));
                    }
                    // The check uses the stripped URL but the original one is stored, so a bare
                    // value like "_360x360.jpg" is skipped.
                    if (StringUtil.isNotEmpty(ImageUrlUtil.stripSizeSuffix(url))) {
                        urls.add(url);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops collection, but URLs gathered before it are still preloaded.
            L.error("NetImagePreloadHelper", "exception in preload image. ", e);
        }

        // For example, five URLs with a limit of 3 request only the first three. A limit of zero
        // or less requests all of them.
        if (limit > 0 && limit < urls.size()) {
            preloadUrls(urls.subList(0, limit));
        } else {
            preloadUrls(urls);
        }
    }

    private static String toStringOrEmpty(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static void preloadUrls(List<String> urls) {

        if (urls == null || urls.size() == 0) {
            return;
        }
        L.debug("NetImagePreloadHelper", "urls size() is " + urls.size() + " detail is " + urls);
        ImageLoader loader = NetImageHelper.getImageLoader();
        for (String url : urls) {
            if (StringUtil.isBlank((CharSequence) url)) {
                continue;
            }
            // The listener does nothing, so the request only fills the loader's bitmap cache.
            loader.get(UrlUtil.fixProtocol(url), new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }

    }
}
