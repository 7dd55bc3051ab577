/*
 * Stand-in for WindVane's stock cookie plugin (outside code), on the web views' CookieManager:
 * readCookies {url} answers {value}; writeCookies {url, name, value} sets one cookie.
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.CookieManager;

import org.json.JSONObject;

public class WVCookie extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"readCookies".equals(action) && !"writeCookies".equals(action)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params);
            String url = json.getString("url");
            WVResult result = new WVResult();
            if ("readCookies".equals(action)) {
                result.addData("value", CookieManager.getInstance().getCookie(url));
            } else {
                CookieManager.getInstance().setCookie(url, json.getString("name") + "=" + json.getString("value"));
            }
            callback.a(result);
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
        }
        return true;
    }
}
