/*
 * Click handler that reloads the inner web view of a LocalWebViewFragment; a click before
 * onCreateView has set that view does nothing.
 */
package com.taobao.auction.ui.fragment.common;

import android.view.View;

class ErrorRefreshListener implements View.OnClickListener {

    final LocalWebViewFragment fragment;

    ErrorRefreshListener(LocalWebViewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (fragment.mWebView != null) {
            fragment.mWebView.getWebView().reload();
        }
    }
}
