/*
 * Keeps cookies in a java.net.CookieStore taken from a fresh CookieManager, which setup creates
 * lazily the first time setCookie or getCookie finds no store. setCookie files each HttpCookie
 * under the target URI, and getCookie reads back the cookies matching a URI and joins them into
 * one string. URL parse and store failures are logged and swallowed rather than thrown.
 */
package anetwork.channel.cookie;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

class CookieStoreImpl {
    public static final String TAG = "ANet.CookieStoreImpl";

    /**
     * java.net.CookieStore instance.
     */
    static private CookieStore cookieStore;

    public static void setup() {
        CookieManager cookieManager = new CookieManager(); // representing the default in-memory cookie store implementation.
        cookieStore = cookieManager.getCookieStore();
    }

    public static void setCookie(String targetUrl, List<HttpCookie> cookies) {
        if (cookieStore == null) {
            setup();
        }
        try {
            URI uri = new URI(targetUrl);
            for (HttpCookie cookie : cookies) {
                cookieStore.add(uri, cookie);
            }
        } catch (Throwable e) {
            // A malformed URL or a null cookie list lands here, so callers get no signal that
            // nothing was stored.
            TBSdkLog.e(TAG, "set cookie failed. url=" + targetUrl + " cookies=" + cookies + " " + e);
        }
    }

    public static String getCookie(String targetUrl) {
        if (cookieStore == null) {
            setup();
        }
        try {
            URI uri = new URI(targetUrl);
            List<HttpCookie> listCookies = cookieStore.get(uri);
            if (listCookies != null) {
                // Each cookie's toString form is followed by a semicolon, so cookies printing as
                // a=1 and b=2 give "a=1;b=2;". An empty match list gives an empty string rather
                // than null.
                StringBuilder sb = new StringBuilder();
                for (HttpCookie cookie : listCookies) {
                    sb.append(cookie.toString()).append(";");
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "get cookie failed. url=" + targetUrl + " " + e);
        }
        // Reached after a null list from the store or after a logged failure.
        return null;
    }

    // just webkit impl need
    public static void sync() {

    }

}
