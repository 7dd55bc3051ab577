/*
 * Hosts LocalWebViewFragment for the url extra inside the activity_simple_web container. The
 * action bar title comes from the title extra when one is given; otherwise it comes from the
 * loaded page's title through onPageFinishLoading, after filtering. mActionBar is created in
 * onCreateAuctionActionBar and must exist before onCreate applies the title extra.
 */
package com.taobao.auction.ui.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.ohtips.R;
import com.taobao.auction.ui.fragment.common.LocalWebViewFragment;
import com.taobao.auction.ui.view.webview.LocalWebView;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;

import taobao.auction.base.util.UrlUtil;

public class LocalWebPageActivity extends AuctionActivity implements LocalWebView.OnPageFinishLoadingListener {
    public static final String URL = "url";
    public static final String TITLE = "title";

   DefaultActionBar mActionBar;

    private boolean mNetworkInfoFirstAccess = true;

    String mUrl;
    String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Starts empty but becomes null when the intent carries no url extra.
        mUrl = "";
        if (intent != null) {
            mUrl = intent.getStringExtra(URL);
        }

        setContentView(R.layout.activity_simple_web);
        if (intent != null) {

            mTitle = intent.getStringExtra(TITLE);
            if (mTitle != null) {
                mActionBar.setTitle(mTitle);
            }
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            LocalWebViewFragment fragment = new LocalWebViewFragment();
            fragment.setUrl(mUrl);
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commit();
        }
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        mActionBar = new DefaultActionBar(this);
        Uri uri = mUrl != null ? Uri.parse(mUrl) : null;
        return mActionBar.getContentView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page directly rather than stepping back through web history.
        finish();
    }

    @Override
    public void onPageFinishLoading(WebView view, String url) {
        String title = view.getTitle();
        // The page title is used only when no title extra was given and it does not contain the
        // string from UrlUtil.getHost(). For example, "Item details" is accepted, while any title
        // holding that host text is skipped.
        if (title != null && mTitle == null && title.indexOf(UrlUtil.getHost()) == -1) {
            setTitle(title);
        }
    }

    private void setTitle(String title) {
        // Rejects titles that look like a URL or a path, i.e. that start with "http" or "/".
        if (!title.startsWith("http") && !title.startsWith("/")) {
            mActionBar.setTitle(title);
        }
    }

}
