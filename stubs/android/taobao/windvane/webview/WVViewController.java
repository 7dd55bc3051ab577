/*
 * Stand-in for WindVane's view controller (outside code): a frame that holds a WVWebView, made by
 * init with the given options (JS bridge, loading indicator; this stand-in draws no nav bar and no
 * pull-to-refresh of its own).
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WVViewController extends FrameLayout {
    private WVWebView webView;

    public WVViewController(Context context) {
        super(context);
    }

    public WVViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(ParamsParcelable params) {
        webView = new WVWebView(getContext());
        webView.jsbridgeEnabled = params.jsbridgeEnabled;
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (params.showLoading) {
            ProgressBar loading = new ProgressBar(getContext());
            loading.setVisibility(View.GONE);
            addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            webView.getWvUIModel().loadingView = loading;
        }
    }

    public WVWebView getWebview() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
        }
    }
}
