/*
 * Shortens the Weibo share link in the background and writes the short form directly into the
 * owning ShareUrl. ShareUrl's constructor passes the long weiboUrl. doInBackground calls
 * ShortUrlManager, and onPostExecute sets weiboUrl on the UI thread.
 */
package com.taobao.auction.component.share;

import android.os.AsyncTask;

import com.taobao.auction.model.shorturl.ShortUrl;
import com.taobao.auction.model.shorturl.ShortUrlManager;

import taobao.auction.base.network.HttpResponse;

/** 获取分享 微博 的 短链接 的 task ;**/
class ShareUrl$ShortUrlTaskWEI_BO extends
        AsyncTask<String, Void, HttpResponse<ShortUrl>> {
    final ShareUrl shareUrl;

    ShareUrl$ShortUrlTaskWEI_BO(ShareUrl url) {
        shareUrl = url;
    }

    @Override
    protected HttpResponse<ShortUrl> doInBackground(String... params) {
        return requestShortUrl(params);
    }

    @Override
    protected void onPostExecute(HttpResponse<ShortUrl> response) {
        handleResponse(response);

    }

    protected HttpResponse<ShortUrl> requestShortUrl(String[] params) {
            String weiboUrlTemp = params[0];
        return ShortUrlManager.getInstance().shortenUrl(weiboUrlTemp);
    }

    protected void handleResponse(HttpResponse<ShortUrl> response) {
        // The short link is stored without the share portal wrapper used for QQ and WeChat. On
        // failure, weiboUrl keeps the long jump link.
        if (response.success && response.data != null) {
            shareUrl.weiboUrl = response.data.result;
        }
    }

}
