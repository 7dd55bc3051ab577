/*
 * Stand-in for the WindVane web view's page states (outside code): the error view over the page
 * (f; d shows it), hidden again when a page loads, and the loading indicator of a controller.
 */
package android.taobao.windvane.webview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class WVUIModel {
    private final TextView errorView;
    View loadingView;
    private boolean failed;

    WVUIModel(WVWebView webView) {
        errorView = new TextView(webView.getContext());
        errorView.setText("页面加载失败，点击刷新");
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setVisibility(View.GONE);
        webView.addView(errorView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
    }

    /** Shows the error view. */
    public void d() {
        errorView.setVisibility(View.VISIBLE);
    }

    /** The error view. */
    public View f() {
        return errorView;
    }

    void pageStarted() {
        failed = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    void pageFailed() {
        failed = true;
        d();
    }

    void pageFinished() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (!failed) {
            errorView.setVisibility(View.GONE);
        }
    }
}
