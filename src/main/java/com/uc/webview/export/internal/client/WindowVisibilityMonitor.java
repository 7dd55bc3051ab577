/*
 * Tracks whether any WebView window is visible and tells PageMonitor when all become hidden or all
 * are destroyed. Visibility changes update the shared visibilityState, and a hide while the state
 * is 1 schedules checkTask on handler.
 */
package com.uc.webview.export.internal.client;

import android.view.View;

import com.uc.webview.export.internal.WebViewLifecycleManager;
import com.uc.webview.export.internal.interfaces.IWebView;
import com.uc.webview.export.utility.Utils;

/**
 * 实现WebView window visibility 处理。
 */
public final class WindowVisibilityMonitor extends WebViewLifecycleManager {
    @Override
    public final void onWindowVisibilityChanged(final IWebView w, final int visibility) {
        if (visibility == View.VISIBLE) {
            if (visibilityState != 1) {
                visibilityState = 1;
            }
        } else if (visibilityState == 1) {
            // Removing before posting keeps at most one pending check, so a burst of hide events
            // is checked once.
            handler.removeCallbacks(checkTask);
            handler.post(checkTask);
        }
    }

    @Override
    public final void onWebViewDestroyed(final IWebView w) {
        webViews.remove(w);
        // Only the destruction that empties the collection notifies PageMonitor; visibilityState
        // is left unchanged.
        if (webViews.isEmpty()) {
            boolean logEnabled = Utils.logEnabled;
            com.uc.webview.export.internal.monitor.page.PageMonitor.getInstance().onAllWebViewsDestroyed();
        }
    }

    // Checks whether any tracked WebView is still visible after a visibility change.
    Runnable checkTask = new WindowVisibilityMonitor$1(this);
}
