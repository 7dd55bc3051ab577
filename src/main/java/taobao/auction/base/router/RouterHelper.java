/*
 * Forwards a route to a page loaded in a new WebView: the callback is first marked redirected,
 * then each URL the page navigates to is handed to UriProxy with the same callback instead of
 * being loaded.
 */
package taobao.auction.base.router;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RouterHelper {
    public static void open(final Context context, Uri uri, final Router.Callback callback) {
        callback.redirect(context, uri);

        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UriProxy.handleUrl(view.getContext(), url, callback);
                return true;
            }
        });
        webView.loadUrl(uri.toString());
    }
}
