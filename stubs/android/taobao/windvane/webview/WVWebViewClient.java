/*
 * Stand-in for WindVane's web view client (outside code): pages load in the view; each page gets
 * the page side of the JS bridge, and the view's error and loading states follow the loads.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    /** The context the client was made with. */
    protected Context a;

    public WVWebViewClient(Context context) {
        a = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof WVWebView) {
            injectBridge((WVWebView) view);
            ((WVWebView) view).getWvUIModel().pageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof WVWebView) {
            injectBridge((WVWebView) view);
            ((WVWebView) view).getWvUIModel().pageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (view instanceof WVWebView && request.isForMainFrame()) {
            ((WVWebView) view).getWvUIModel().pageFailed();
        }
    }

    private static void injectBridge(WVWebView view) {
        if (view.jsbridgeEnabled) {
            view.evaluateJavascript(WVWebView.BRIDGE_SCRIPT, null);
        }
    }
}
