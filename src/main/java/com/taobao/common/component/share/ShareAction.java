package com.taobao.common.component.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.common.model.clientConfigs.ClientConfigsManager;
import com.taobao.common.model.shorturl.ShortUrl;
import com.taobao.common.model.shorturl.ShortUrlManager;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.UriHandler;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.AsyncTaskUtil;
import taobao.auction.base.util.StringUtil;

public class ShareAction {
    private String title;
    private String subject;
    private String url;
    private String bitmapUrl;
    private String shortUrl;
    private String shortTencentUrl;
    private String originalUrl;

    public void share(Context context) {
        StringBuilder sb = new StringBuilder();
        // Title, subject and the original URL are percent-encoded. The bitmap URL and both short
        // URLs are passed through Uri.decode instead, so they go in unescaped.
        sb.append("auction://com.taobao.share/ui/activity/share")
                .append("?")
                .append("&")
                .append("title")
                .append("=")
                .append(Uri.encode(title))
                .append("&")
                .append("subject")
                .append("=")
                .append(Uri.encode(subject))
                .append("&")
                .append("original_url")
                .append("=")
                .append(Uri.encode(originalUrl))
                .append("&")
                .append("bitmap_url")
                .append("=")
                .append(Uri.decode(bitmapUrl));

        // Short links are appended only when they are set and not blank, that is, when the
        // shortening reply has already arrived.
        if (StringUtil.isNotBlank((CharSequence) shortUrl)) {
            sb.append("&")
                    .append("short_url")
                    .append("=")
                    .append(Uri.decode(shortUrl));
        }
        if (StringUtil.isNotBlank((CharSequence) shortTencentUrl)) {
            sb.append("&")
                    .append("short_tencent_url")
                    .append("=")
                    .append(Uri.decode(shortTencentUrl));
        }
        Uri target = Uri.parse(sb.toString());
        UriHandler.openUri(context, target.toString());
    }

    public void share(Activity activity) {
        share((Context) activity);
    }

    public ShareAction setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction setUrl(String url) {
        this.url = url;
        // originalUrl keeps the link unchanged. Only the shortening request gets the suffix, added
        // with &: a link ending in ?id=1 is shortened as ?id=1&backfrom=default.
        originalUrl = url;
        // 异步获取短地址
        AsyncTaskUtil.executeTask(new ShortUrlTask(), new String[]{this.url + "&backfrom=default"});
        return this;
    }

    public ShareAction setBitmapUrl(String bitmapUrl) {
        // Stores the resized variant that PicUtil returns, not the URL as given.
        this.bitmapUrl = PicUtil.getSizedUrlQ90(bitmapUrl, PicUtil.squareSizes);
        return this;
    }

    /**
     * An inner class, so its result writes straight into the enclosing action's fields;
     * onPostExecute runs on the main thread.
     */
    class ShortUrlTask extends AsyncTask<String, Void, HttpResponse<ShortUrl>> {

        @Override
        protected HttpResponse<ShortUrl> doInBackground(String... params) {
            return requestShortUrl(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<ShortUrl> result) {
            handleShortUrlResponse(result);
        }

        protected HttpResponse<ShortUrl> requestShortUrl(String... params) {
            return ShortUrlManager.getInstance().shortenUrl(params[0]);
        }

        protected void handleShortUrlResponse(HttpResponse<ShortUrl> response) {
            // On failure or missing data, both short links keep their earlier values.
            if (response.success) {
                if (response.data != null) {
                    shortUrl = response.data.result;
                    // The portal link is the configured share portal URL with the short link,
                    // encoded, as its auction_url parameter.
                    shortTencentUrl = ClientConfigsManager.getInstance().getSharePortalUrl() + "?auction_url=" + Uri.encode(response.data.result);
                }
            }
        }
    }
}
