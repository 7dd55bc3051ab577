/*
 * Stand-in for WindVane's JS-bridge plugin base (outside code): a plugin registered by name in
 * WVPluginManager gets each bridge call "name.action(params)" of its page in execute, and answers
 * through the WVCallBackContext. false from execute means the action is unknown.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

public abstract class WVApiPlugin {
    /** The context of the page's web view (its activity). */
    protected Context mContext;
    protected WVWebView mWebView;

    public void initialize(Context context, WVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
