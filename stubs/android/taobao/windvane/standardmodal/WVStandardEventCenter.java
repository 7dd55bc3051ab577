/*
 * Stand-in for WindVane's page event center (outside code): postNotificationToJS {event, param}
 * fires the event (a DOM CustomEvent with param as detail) in every open page that has used the
 * center.
 */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WVStandardEventCenter extends WVApiPlugin {
    private static final List<WeakReference<WVWebView>> pages = new ArrayList<WeakReference<WVWebView>>();

    @Override
    public void initialize(android.content.Context context, WVWebView webView) {
        super.initialize(context, webView);
        pages.add(new WeakReference<WVWebView>(webView));
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"postNotificationToJS".equals(action)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params);
            Object param = json.opt("param");
            String detail = param == null ? "{}" : param instanceof String ? JSONObject.quote((String) param) : param.toString();
            String script = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(json.getString("event"))
                    + ",{detail:" + detail + "}));";
            for (Iterator<WeakReference<WVWebView>> it = pages.iterator(); it.hasNext(); ) {
                WVWebView page = it.next().get();
                if (page == null) {
                    it.remove();
                } else {
                    page.evaluateJavascript(script, null);
                }
            }
            callback.success("{}");
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
        }
        return true;
    }
}
