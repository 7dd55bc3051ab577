/*
 * Adapts the platform WebViewClient to the export-level WebViewClient: each platform callback is
 * forwarded to callback, with the export webView given at construction in place of the platform
 * view argument. Platform types are translated on the way: a returned export response becomes a
 * platform WebResourceResponse, and the SSL and HTTP auth handlers are wrapped. Page finish is
 * also reported to PageMonitor.
 */
package com.uc.webview.export.internal.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.uc.webview.export.WebView;

/**
 * WebViewClient的adapter。
 */
public final class WebViewClientAdapter extends WebViewClient {
    /**
     * Export view passed to every client call; the platform view arguments are ignored.
     */
    private WebView webView;
    private com.uc.webview.export.WebViewClient callback;

    public WebViewClientAdapter(final WebView webView, final com.uc.webview.export.WebViewClient callback) {
        this.webView = webView;
        this.callback = callback;
    }
	@Override
	public final boolean shouldOverrideUrlLoading(final android.webkit.WebView view, final String url) {
		return callback.shouldOverrideUrlLoading(webView, url);
	}
	@Override
	public final void onPageStarted(final android.webkit.WebView view, final String url, final Bitmap favicon) {
		callback.onPageStarted(webView, url, favicon);
	}
	@Override
	public final void onPageFinished(final android.webkit.WebView view, final String url) {
        // PageMonitor is told before the client, so it records the finish even if the client's
        // onPageFinished throws.
        com.uc.webview.export.internal.monitor.page.PageMonitor.getInstance().onPageFinished(url);
		callback.onPageFinished(webView, url);
	}
	@Override
	public final void onLoadResource(final android.webkit.WebView view, final String url) {
		callback.onLoadResource(webView, url);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public final WebResourceResponse shouldInterceptRequest(final android.webkit.WebView view, final String url) {
		com.uc.webview.export.WebResourceResponse response = callback.shouldInterceptRequest(webView, url);
		// Null from the client means no interception and stays null for the platform; otherwise
		// the MIME type, encoding and data stream are copied into a platform response.
		return response == null ? null : new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
	}
	@Override
	public final void onReceivedError(final android.webkit.WebView view, final int errorCode, final String description, final String failingUrl) {
		callback.onReceivedError(webView, errorCode, description, failingUrl);
	}
	@Override
    public final void onFormResubmission(final android.webkit.WebView view, final Message dontResend, final Message resend) {
		callback.onFormResubmission(webView, dontResend, resend);
	}
	@Override
	public final void doUpdateVisitedHistory(final android.webkit.WebView view, final String url, final boolean isReload) {
		callback.doUpdateVisitedHistory(webView, url, isReload);
	}
	@Override
	public final void onReceivedSslError(final android.webkit.WebView view, final SslErrorHandler handler, final SslError error) {
		// The client gets a wrapper around the platform handler rather than the handler itself.
		callback.onReceivedSslError(webView, new SslErrorHandlerWrapper(handler), error);
	}
	@Override
	public final void onReceivedHttpAuthRequest(final android.webkit.WebView view, final android.webkit.HttpAuthHandler handler, final String host, final String realm) {
		// The only method here that checks for a missing client; with none, the auth request is
		// cancelled on the platform handler.
		if (callback != null) {
			callback.onReceivedHttpAuthRequest(webView, new HttpAuthHandlerWrapper(handler), host, realm);
		} else {
			handler.cancel();
		}
	}
	@Override
	public final boolean shouldOverrideKeyEvent(final android.webkit.WebView view, final KeyEvent event) {
		return callback.shouldOverrideKeyEvent(webView, event);
	}
	@Override
	public final void onUnhandledKeyEvent(final android.webkit.WebView view, final KeyEvent event) {
		callback.onUnhandledKeyEvent(webView, event);
	}
	@Override
	public final void onScaleChanged(final android.webkit.WebView view, final float oldScale, final float newScale) {
		callback.onScaleChanged(webView, oldScale, newScale);
	}
}
