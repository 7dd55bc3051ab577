/*
 * Shortens the QQ share link in the background, then stores a portal link that wraps it in the
 * owning ShareUrl. ShareUrl's constructor passes the long qqUrl. doInBackground gets the short
 * form from ShortUrlManager, and onPostExecute replaces qqUrl on the UI thread.
 */
package com.taobao.auction.component.share;

import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.auction.model.clientConfigs.ClientConfigsManager;
import com.taobao.auction.model.shorturl.ShortUrl;
import com.taobao.auction.model.shorturl.ShortUrlManager;

import taobao.auction.base.network.HttpResponse;

/** 获取分享 qq 的 短链接 的 task ;**/
class ShareUrl$ShortUrlTaskQQ extends
        AsyncTask<String, Void, HttpResponse<ShortUrl>> {
    final ShareUrl shareUrl;

    ShareUrl$ShortUrlTaskQQ(ShareUrl url) {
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
        String qqUrlTemp = params[0];
        return ShortUrlManager.getInstance().shortenUrl(qqUrlTemp);
    }

    protected void handleResponse(HttpResponse<ShortUrl> response) {
        if (response.success && response.data != null) {
            // The short link is not stored bare. It is encoded as the auction_url query value
            // after the configured share portal address. On failure, qqUrl keeps the long jump
            // link built by ShareUrl.
            shareUrl.qqUrl = ClientConfigsManager.getInstance().getSharePortalUrl() + "?auction_url=" + Uri.encode(response.data.result);
        }
    }

}
