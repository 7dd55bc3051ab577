/*
 * Stand-in for WindVane's web view (outside code), on Android's own WebView: JavaScript on, and
 * the JS bridge: the page calls WindVane.call(name, action, params, success, failure) (the script
 * that WVWebViewClient puts into each page), which reaches the plugin registered under that name
 * in WVPluginManager; its WVCallBackContext answers back to the page.
 */
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class WVWebView extends WebView {
    /** Name of the bridge object in the page. */
    public static final String BRIDGE_NAME = "__windvane__";
    /** The page side of the bridge. */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WindVane)return;var q={},n=0;window.WindVane={"
            + "call:function(o,m,p,s,f){var id=''+(++n);q[id]={s:s,f:f};" + BRIDGE_NAME
            + ".call(o,m,typeof p=='string'?p:JSON.stringify(p||{}),id);},"
            + "onSuccess:function(id,r){var c=q[id];delete q[id];if(c&&c.s)c.s(r);},"
            + "onFailure:function(id,r){var c=q[id];delete q[id];if(c&&c.f)c.f(r);}};})();";

    private final Map<String, WVApiPlugin> plugins = new HashMap<String, WVApiPlugin>();
    private final WVUIModel uiModel;
    boolean jsbridgeEnabled = true;

    public WVWebView(Context context) {
        this(context, null);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(this), BRIDGE_NAME);
        uiModel = new WVUIModel(this);
        setWebViewClient(new WVWebViewClient(context));
        setWebChromeClient(new WVWebChromeClient(context));
    }

    public WVUIModel getWvUIModel() {
        return uiModel;
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    /** Runs a bridge call of the page on the main thread. */
    void callPlugin(final String name, final String action, final String params, final String callbackId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                WVCallBackContext callback = new WVCallBackContext(WVWebView.this, callbackId);
                WVApiPlugin plugin = jsbridgeEnabled ? plugins.get(name) : null;
                if (plugin == null && jsbridgeEnabled) {
                    plugin = WVPluginManager.createPlugin(name, getContext(), WVWebView.this);
                    if (plugin != null) {
                        plugins.put(name, plugin);
                    }
                }
                if (plugin == null || !plugin.execute(action, params, callback)) {
                    callback.error("{\"ret\":\"HY_NO_HANDLER\"}");
                }
            }
        });
    }

    /** The object the page calls as __windvane__ (on the browser's thread). */
    public static class JsBridge {
        private final WVWebView webView;

        JsBridge(WVWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(String name, String action, String params, String callbackId) {
            webView.callPlugin(name, action, params, callbackId);
        }
    }
}
