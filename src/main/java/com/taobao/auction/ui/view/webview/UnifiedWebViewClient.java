/*
 * A web view client that times page loads, records the real url on its SwipeRefreshSupportWebView
 * and decides where clicked links go. setWebView must be called before the first page starts, and
 * SwipeRefreshSupportWebView.setWebViewClient does this. Links are routed in a fixed order: detail
 * hosts go to UriProxy, useCurrentWindow links load in the same view, and forbidden urls are
 * dropped. What is left goes to urlFilter, and failing that, to FilterManager.
 */
package com.taobao.auction.ui.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVWebViewClient;
import android.webkit.WebView;

import com.taobao.auction.model.gemini.ForbiddenTaobaoUrlSwitch;
import com.taobao.auction.ui.view.webview.urlfilter.AuctionUrlFilter;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class UnifiedWebViewClient extends WVWebViewClient {
	private SwipeRefreshSupportWebView webView;

	public UnifiedWebViewClient(Context context) {
		super(context);
	}

	private long pageStartTime;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// This is thread CPU time, not wall time, so the duration logged in onPageFinished counts
		// only time spent on this thread.
		pageStartTime = SystemClock.currentThreadTimeMillis();
		if (!url.startsWith("javascript:"))
			webView.setRealUrl(url);
	}

	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        L.logWithTag("UnifiedWebViewClient", "load url:" + url
                + " time:" + (SystemClock.currentThreadTimeMillis() - pageStartTime));
    }

    public void setWebView(SwipeRefreshSupportWebView webView) {
		this.webView = webView;
	}
	
	protected AuctionUrlFilter urlFilter;
	
	public void setUrlFilter2(AuctionUrlFilter urlFilter) {
        this.urlFilter = urlFilter;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isHandled = true;
		if (TaoLog.a()) {
			TaoLog.a("UnifiedWebViewClient",
					"shouldOverrideUrlLoading: " + url);
		}
		// mailto and tel links skip all routing and return true, so the web view does not load
		// them itself.
		if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
			try {
				Uri parsedUri = Uri.parse(url);
				String host = parsedUri.getHost();

				boolean sendToNative = StringUtil.nullSafeEquals("d.wapa.taobao.com", host) ||
						StringUtil.nullSafeEquals("d.waptest.taobao.com", host) ||
						StringUtil.nullSafeEquals("d.m.taobao.com", host);
				if (sendToNative) {
					UriProxy.open(a, url);
					return isHandled;
				}
				boolean useCurrentWindow = "1".equals(parsedUri.getQueryParameter("useCurrentWindow"));
				if (useCurrentWindow) {
					view.loadUrl(url);
					return isHandled;
				}
				String prefixPart = parsedUri.getScheme() + "://"
						+ parsedUri.getHost() + parsedUri.getPath();

				L.log("prefixPart is " + prefixPart + " # " + url);
				if (ForbiddenTaobaoUrlSwitch.getForbiddenTaobaoUrl().contains(prefixPart)) {
					L.log("eat url href. " + url);
					return isHandled;
				}
			} catch (Exception e) {
				// parse failures fall through to the url filters below
			}
			try {
				if (null != urlFilter) {
					// When a filter is set its answer is final; only if it throws does routing
					// fall through to FilterManager.
					return urlFilter.handleUrl(a, url);
				}
			} catch (Exception e) {
				TaoLog.e("UnifiedWebViewClient", "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
			}
			// A null view fails the instanceof test and yields false, leaving the url to the web
			// view.
			isHandled = view instanceof WebView ? FilterManager.openUrlHandled(a, url) : false;
		}

		return isHandled;
	}
}
