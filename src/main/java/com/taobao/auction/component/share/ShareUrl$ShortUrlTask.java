/*
 * Shortens the default share link off the UI thread and puts the result back into the owning
 * ShareUrl. ShareUrl's constructor starts this task with the long link already stored in
 * defaultUrl. doInBackground asks ShortUrlManager for the short form, and onPostExecute writes it
 * back on the UI thread.
 */
package com.taobao.auction.component.share;

import android.os.AsyncTask;

import com.taobao.auction.model.shorturl.ShortUrl;
import com.taobao.auction.model.shorturl.ShortUrlManager;

import taobao.auction.base.network.HttpResponse;

/** 获取default 的 短链接 的 task ;**/
class ShareUrl$ShortUrlTask extends
        AsyncTask<String, Void, HttpResponse<ShortUrl>> {
    final ShareUrl shareUrl;

    ShareUrl$ShortUrlTask(ShareUrl url) {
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

    /**
     * Only params[0] is read; ShareUrl passes exactly one link per execute call.
     */
    protected HttpResponse<ShortUrl> requestShortUrl(String[] params) {
        String defaultURL = params[0];
        return ShortUrlManager.getInstance().shortenUrl(defaultURL);
    }

    protected void handleResponse(HttpResponse<ShortUrl> response) {
        // If the call fails or returns no data, defaultUrl keeps the long jump link.
        if (response.success && response.data != null) {
            shareUrl.defaultUrl = response.data.result;
        }
    }

}
