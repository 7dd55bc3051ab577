/*
 * Runs the deferred check posted by WindowVisibilityMonitor: scans the shared static webViews
 * collection and, when no view has a visible window while visibilityState is 1, reports to
 * PageMonitor that all are hidden and resets the state to 0.
 */
package com.uc.webview.export.internal.client;

import com.uc.webview.export.internal.interfaces.IWebView;
import com.uc.webview.export.utility.Utils;

import java.util.Iterator;

final class WindowVisibilityMonitor$1 implements Runnable {
    final WindowVisibilityMonitor host;

    WindowVisibilityMonitor$1(WindowVisibilityMonitor x0) {
        this.host = x0;
    }

    @Override
    public final void run() {
        Iterator iterator = WindowVisibilityMonitor.webViews.iterator();
        boolean visibility = false;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            boolean z;
            // A getWindowVisibility of 0 is View.VISIBLE; one visible view ends the scan early.
            if (((IWebView) iterator.next()).getView().getWindowVisibility() == 0) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                visibility = true;
                break;
            }
        }
        // Requiring state 1 and then setting 0 makes repeated checks report once per hide.
        if (!visibility && WindowVisibilityMonitor.visibilityState == 1) {
            boolean logEnabled = Utils.logEnabled;
            com.uc.webview.export.internal.monitor.page.PageMonitor.getInstance().onAllWebViewsHidden();
            WindowVisibilityMonitor.visibilityState = 0;
        }
    }
}
