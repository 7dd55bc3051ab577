/*
 * Stores and reads cookies through the Android WebView cookie manager. Each call sets that manager
 * up lazily from the SDK-wide context in NetworkSdkSetting, and gives up quietly when that context
 * is not yet set. Each write is followed by a sync.
 */
package anetwork.channel.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import anetwork.channel.http.NetworkSdkSetting;

import mtopsdk.common.util.TBSdkLog;

class WebkitCookieMgrImpl {

    public static final String TAG = "ANet.WebkitCookieMgrImpl";

    /**
     * Null until setup runs; setCookie and getCookie test it to decide whether setup is still
     * needed.
     */
    public static CookieManager webkitCookMgr;

    /**
     * 初始化android.webkit.CookieManager instance.
     */
    public static void setup(Context context) {
        // The sync manager has to be created before CookieSyncManager.getInstance is called in
        // setCookie and sync.
        CookieSyncManager.createInstance(context);
        webkitCookMgr = CookieManager.getInstance();
        webkitCookMgr.setAcceptCookie(true);
        // Clears expired cookies once, when the manager is set up.
        webkitCookMgr.removeExpiredCookie();
    }


    public static void setCookie(String targetUrl, String netscapeCookieString) {
        if (webkitCookMgr == null) {
            if (NetworkSdkSetting.context == null) {
                // Without a context, setup cannot run, so the cookie is dropped without any log.
                return;
            }
            setup(NetworkSdkSetting.context);
        }

        try {
            webkitCookMgr.setCookie(targetUrl, netscapeCookieString);
            // Pushes the new cookie through the sync manager right after writing it.
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "set cookie failed. url=" + targetUrl + " cookies=" + netscapeCookieString, e);
        }
    }

    public static String getCookie(String domain) {
        if (webkitCookMgr == null) {
            if (NetworkSdkSetting.context == null) {
                return null;
            }
            setup(NetworkSdkSetting.context);
        }
        String cookieValue = null;
        try {
            // Returns the cookie string WebView holds for this URL, or null if it has none.
            cookieValue = webkitCookMgr.getCookie(domain);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "get cookie failed. url=" + domain, e);
        }
        return cookieValue;
    }


    public static void sync() {
        // Unlike the other methods this does no lazy setup, so it relies on setup having created
        // the sync manager beforehand.
        CookieSyncManager.getInstance().sync();
    }
}
