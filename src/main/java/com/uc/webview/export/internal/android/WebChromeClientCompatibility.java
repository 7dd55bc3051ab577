/*
 * Bridges the platform file chooser callback to the export-level chrome client: the platform call
 * goes to chromeClient with the stored export webView in place of the platform view, and the
 * platform params are wrapped in an adapter.
 */
package com.uc.webview.export.internal.android;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

/**
 * WebChromeClient的onShowFileChooser兼容接口。
 */
public class WebChromeClientCompatibility extends android.webkit.WebChromeClient {
	public com.uc.webview.export.WebChromeClient chromeClient;
	public WebView webView;
	@Override
	public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> uploadFile, android.webkit.WebChromeClient.FileChooserParams params) {
		// A null params stays null rather than being wrapped, so chromeClient sees the same
		// absence.
		com.uc.webview.export.WebChromeClient.FileChooserParams p = params == null ? null : new FileChooserParamsAdapter(params);
        return chromeClient.onShowFileChooser(this.webView, uploadFile, p);
    }

	class FileChooserParamsAdapter extends com.uc.webview.export.WebChromeClient.FileChooserParams {
		private android.webkit.WebChromeClient.FileChooserParams params;
		FileChooserParamsAdapter(android.webkit.WebChromeClient.FileChooserParams params) {
			this.params = params;
		}
	}
}
