/*
 * Loads images into the content view of a progress-reporting target, which must be a Volley
 * NetworkImageView, with error and default placeholders. Download progress is routed to the target
 * through a progress-aware image loader. loadImageWithListener instead loads a URL straight into a
 * caller's listener.
 */
package com.taobao.auction.util;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.camera.util.Log;
import com.taobao.auction.ui.view.ProgressSupport;

import taobao.auction.base.tool.ImageUrlUtil;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.ImageLoaderWithProgress;

public class NetImageHelperExtend extends NetImageHelper {
    public static void loadImage(ProgressSupport<?> target, String url, boolean... needPrefix) {
        // Default placeholders: identity_image_bg for errors, and ic_gray_plate while loading or
        // for an empty URL.
        loadImageWithPlaceholders(target, url, R.drawable.identity_image_bg, R.drawable.ic_gray_plate, needPrefix);
    }
    public static void loadImageWithPlaceholders(ProgressSupport<?> target, String url, int errorImageResId, int defaultImageResId, boolean... needPrefix) {
        View view = target.getContentView();
        if (!(view instanceof NetworkImageView)) {
            Log.e("NetImageHelperExtend", "not NetworkImageView, returning");
            return;
        }
        NetworkImageView imageView = (NetworkImageView) view;

        if (StringUtil.isEmpty(url)) {
            imageView.setDefaultImageResId(defaultImageResId);
            // An empty URL makes NetworkImageView show the default image instead of loading.
            imageView.setImageUrl("", getImageLoader());
        } else {
            // With no flag given, the suffix is appended; passing false uses the URL as given.
            boolean needPre = (needPrefix.length == 0 ? true : needPrefix[0]);
            String fullUrl = needPre ? url + ImageUrlUtil.suffix : url;
            fullUrl = UrlUtil.formatImageUrl(fullUrl);

            imageView.setErrorImageResId(errorImageResId);
            imageView.setDefaultImageResId(defaultImageResId);
            ImageLoaderWithProgress imageLoader = getProgressImageLoader();
            // Bound to this target before setImageUrl, so progress from this load is reported to
            // it.
            imageLoader.setProgressSupport(target);
            imageView.setImageUrl(fullUrl, imageLoader);
        }
    }

    public static void loadImageWithListener(ProgressSupport<?> target, String url, ImageLoader.ImageListener listener) {
        // An empty URL does nothing, so the listener is never called; no suffix is appended here.
        if (!TextUtils.isEmpty(url)) {
            String fullUrl = UrlUtil.formatImageUrl(url);
            ImageLoaderWithProgress imageLoader = getProgressImageLoader();
            imageLoader.setProgressSupport(target);
            imageLoader.load(fullUrl, listener);
        }
    }
}
