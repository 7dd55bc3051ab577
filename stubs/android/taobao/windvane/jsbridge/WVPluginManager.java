/*
 * Stand-in for WindVane's plugin registry (outside code): plugin classes are registered by the
 * name that pages call them by; each web view makes its own instance on the first call.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> plugins = new HashMap<String, Class<? extends WVApiPlugin>>();

    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        plugins.put(name, plugin);
    }

    /** The flag makes no difference here. */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean flag) {
        registerPlugin(name, plugin);
    }

    /** A new plugin for a page, or null if none is registered under the name. */
    public static WVApiPlugin createPlugin(String name, Context context, WVWebView webView) {
        Class<? extends WVApiPlugin> type;
        synchronized (WVPluginManager.class) {
            type = plugins.get(name);
        }
        if (type == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = type.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            return null;
        }
    }
}
