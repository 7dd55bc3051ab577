/*
 * Stand-in for WindVane's stock reporter plugin (outside code): reportError {msg, ...} writes the
 * page's error report to the device log.
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

public class WVReporter extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"reportError".equals(action)) {
            return false;
        }
        Log.e("WVReporter", (mWebView != null ? mWebView.getUrl() : "") + " " + params);
        callback.success("{}");
        return true;
    }
}
