/*
 * Runnable that reloads the fragment's web view; reload() posts it to the UI thread.
 */
package com.taobao.auction.ui.fragment.common;

class ReloadTask implements Runnable {

    final SwipeRefreshWebFragment fragment;

    ReloadTask(SwipeRefreshWebFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.mWebView.reload();
    }
}
