/*
 * Stand-in for the login SDK's web page screen (outside code): shows the page given as the "url"
 * extra, under the "title" extra, in a web view inside the screen's container.
 */
package com.ali.user.mobile.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;

public class WebViewActivity extends BaseActivity {
    protected RelativeLayout mAPRelativeLayout;
    protected AUTitleBar mAPTitleBar;
    protected WebView mWebView;

    protected void init() {
        mWebView = new WebView(this);
        mAPRelativeLayout.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            mAPTitleBar.setTitleText(title);
        }
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    protected void initBackButton() {
        mAPTitleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
