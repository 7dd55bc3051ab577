/*
 * Shortens the WeChat Moments share link in the background and stores a share-portal link
 * containing it in the owning ShareUrl. ShareUrl's constructor passes the long weChatCircleUrl.
 * doInBackground asks ShortUrlManager for the short form, and onPostExecute rewrites
 * weChatCircleUrl on the UI thread.
 */
package com.taobao.auction.component.share;

import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.auction.model.clientConfigs.ClientConfigsManager;
import com.taobao.auction.model.shorturl.ShortUrl;
import com.taobao.auction.model.shorturl.ShortUrlManager;

import taobao.auction.base.network.HttpResponse;

/** 获取微信朋友圈 的 短链接 的 task ;**/
class ShareUrl$ShortUrlWeXinCircleTask extends
        AsyncTask<String, Void, HttpResponse<ShortUrl>> {
    final ShareUrl shareUrl;

    ShareUrl$ShortUrlWeXinCircleTask(ShareUrl url) {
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
     * Uses only params[0], the single long link given to execute.
     */
    protected HttpResponse<ShortUrl> requestShortUrl(String[] params) {
        String weChatCircleUrlTemp = params[0];
        return ShortUrlManager.getInstance().shortenUrl(weChatCircleUrlTemp);
    }

    protected void handleResponse(HttpResponse<ShortUrl> response) {
        // The short link is encoded as the auction_url value after the configured portal address.
        // If the call fails, weChatCircleUrl keeps the long jump link.
        if (response.success && response.data != null) {
            shareUrl.weChatCircleUrl = ClientConfigsManager.getInstance().getSharePortalUrl() + "?auction_url=" + Uri.encode(response.data.result);

        }
    }

}
