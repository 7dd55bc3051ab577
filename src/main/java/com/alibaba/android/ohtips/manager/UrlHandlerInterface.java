/*
 * Opens a tip's target URL and reports whether it was handled.
 */
package com.alibaba.android.ohtips.manager;

import android.content.Context;

public interface UrlHandlerInterface {
    boolean openUrl(Context context, String url);
}
