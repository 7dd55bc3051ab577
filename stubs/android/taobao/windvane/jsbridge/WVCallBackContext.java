/*
 * Stand-in for WindVane's bridge callback (outside code): answers one bridge call of a page,
 * success or error, by running the page's WindVane.onSuccess / WindVane.onFailure with the call's
 * id and a JSON value. A call is answered once; later answers are dropped.
 * a/b/c are the short names the app calls: a = success, b = error, c = error without data.
 */
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.WVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final WVWebView webView;
    private final String callbackId;
    private boolean answered;

    public WVCallBackContext(WVWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success(String json) {
        answer("onSuccess", json);
    }

    public void error(String json) {
        answer("onFailure", json);
    }

    public void a(WVResult result) {
        success(result.toJsonString());
    }

    public void b(String message) {
        error(message);
    }

    public void b(WVResult result) {
        error(result.toJsonString());
    }

    public void c() {
        error("{}");
    }

    private synchronized void answer(String function, String value) {
        if (answered) {
            return;
        }
        answered = true;
        final String script = "window.WindVane&&WindVane." + function + "(" + JSONObject.quote(callbackId)
                + "," + toJsValue(value) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /** A JSON object goes to the page as it is; any other text as a JS string. */
    private static String toJsValue(String value) {
        if (value == null) {
            return "{}";
        }
        try {
            return new JSONObject(value).toString();
        } catch (Exception e) {
            return JSONObject.quote(value);
        }
    }
}
