/*
 * Shortens a long URL through one mtop call and hands back the whole HttpResponse, so callers
 * check success themselves. The singleton is created lazily with double-checked locking on a
 * static lock object.
 */
package com.taobao.common.model.shorturl;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ShortUrlManager {
    private static ShortUrlManager instance;
    private static Object lock = new Object();

    public static ShortUrlManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new ShortUrlManager();
                }
            }
        }
        return instance;
    }

    public HttpResponse<ShortUrl> shortenUrl(String url) {
        ShortUrlRequest request = new ShortUrlRequest();
        request.url = url;
        return HttpHelper.requestWithErrorToast(false, request, ShortUrl.class);
    }
}
