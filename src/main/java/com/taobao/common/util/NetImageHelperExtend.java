/*
 * Loads network images into a NetworkImageView held by a ProgressSupport target, using the loaders
 * from the base NetImageHelper. loadImage passes the default big loading and error placeholders to
 * loadImageWithPlaceholders. That method rejects non-NetworkImageView content and handles an empty
 * url by showing the default image. Otherwise it builds the final url, sets both placeholders and
 * binds the progress loader to the target. loadImageWithListener skips the view entirely and
 * reports through an ImageListener.
 */
package com.taobao.common.util;

import android.text.TextUtils;
import android.view.View;

import com.taobao.common.R;
import com.taobao.common.ui.view.ProgressSupport;

import taobao.auction.base.tool.ImageUrlUtil;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.UrlUtil;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.ImageLoaderWithProgress;
import taobao.auction.base.volley.NetworkImageView;

/**
 * 用netimage和协议拆分出来的小图片，来目前适应双协议
 */
public class NetImageHelperExtend extends NetImageHelper {
    /**
     * 普通的显示图片调用这个函数
     * @param target 可以有进度显示的组件
     * @param url  图片地址
     * @param isOssImage 是否是oss 里面的图片,不填默认为 true
     */
    public static void loadImage(ProgressSupport<?> target, String url, boolean... isOssImage) {
        // The optional isOssImage flag is passed through unchanged.
        loadImageWithPlaceholders(target, url, R.drawable.default_loading_big_error_base, R.drawable.default_loading_big_base, isOssImage);
    }

    /**
     * 可以指定 error 和 default 的图片
     *
     * @param networkError 加载失败时的图片
     * @param defaultImage 默认图片
     * @param isOSSImage  是否是OSS图片,不填默认为 true
     */
    public static void loadImageWithPlaceholders(ProgressSupport<?> target, String url, int networkError, int defaultImage, boolean... isOSSImage) {
        View content = target.getContentView();
        if (!(content instanceof NetworkImageView)) {
            L.e("imgdev", "not NetworkImageView, returning");
            return;
        }
        NetworkImageView view = (NetworkImageView) content;
        // An empty url shows only the default image. Setting the url to "" makes the view request
        // nothing.
        if (StringUtil.isEmpty(url)) {
            view.setDefaultImageResId(defaultImage);
            // set an empty url so nothing happen
            view.setImageUrl("", getImageLoader());
            return;
        }

        // fix http/https
        String finalUrl = isOSSImage.length != 0 && !isOSSImage[0] ? url : url + ImageUrlUtil.WEBP_SUFFIX;
        finalUrl = UrlUtil.fixProtocol(finalUrl);
        view.setErrorImageResId(networkError);
        view.setDefaultImageResId(defaultImage);

        ImageLoaderWithProgress imageLoader = getImageLoaderWithProgress();
        // The target is attached to the loader before setImageUrl, so progress from this request
        // reaches it.
        imageLoader.setProgressSupport(target);
        view.setImageUrl(finalUrl, imageLoader);
    }

    public static void loadImageWithListener(ProgressSupport<?> support, String url, ImageLoader.ImageListener listener) {

        // An empty or null url returns at once, without calling the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = UrlUtil.fixProtocol(url);
        ImageLoaderWithProgress imageLoader = getImageLoaderWithProgress();
        imageLoader.setProgressSupport(support);
        imageLoader.load(url, listener);
    }

}
