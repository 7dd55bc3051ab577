/*
 * Pushes cookie strings into the WebView cookie store and remembers which pages already received
 * the shared list, so setCookiesIfNew applies it only once per host and path. cookieList,
 * cookieUrl and visitedUrls are static state shared by all callers; clearCookies wipes the store,
 * the list and the visited set.
 */
package taobao.auction.base.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class CookieUtil {
    private static String[] cookieList; //全局cookie
    private static URL cookieUrl;

    public static final Set<String> visitedUrls = new HashSet<String>();
    public static final Object visitedLock = new Object();

    /**
     * Returns false only when no shared list is held; a page already marked counts as success
     * without touching the store.
     */
    public static boolean setCookiesIfNew(Context context, String url) {
        if (cookieList == null) {
            return false;
        } else if (!markUrlNew(url)) {
            return true;
        } else {
            return setCookiesForUrl(context, cookieList, url);
        }
    }

    /**
     * Each string is set against the url, then the sync manager flushes the store; a null list
     * returns false before anything is created.
     */
    public static boolean setCookiesForUrl(Context context, String[] cookieStrList, String url) {
        if (cookieStrList == null) {
            return false;
        }
        CookieSyncManager.createInstance(context); // 初始化同步Cookie
        CookieManager cookieManager = CookieManager.getInstance(); // 获取Cookie管理器
        cookieManager.setAcceptCookie(true);
        int size = cookieStrList.length;
        for (int i = 0; i < size; i++) {
            cookieManager.setCookie(url, cookieStrList[i]);
        }
        CookieSyncManager.getInstance().sync();
        return true;
    }


    private static boolean markUrlNew(String url) {
        try {
            cookieUrl = new URL(url);
            String host = cookieUrl.getHost() + cookieUrl.getPath();
            // Check and insert happen under one lock, so two threads cannot both treat the same
            // page as new.
            synchronized (visitedLock) {
                if (visitedUrls.contains(host)) {
                    return false;
                } else {
                    visitedUrls.add(cookieUrl.getHost() + cookieUrl.getPath());
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            L.debug("CookieUtil", "the url which cookie is set for is malformed", e);
            // A malformed url is treated as new, so setCookiesIfNew still tries to set cookies for
            // it.
            return true;
        }
    }

    public static boolean clearCookies(Context context) {
        CookieSyncManager.createInstance(context); // 初始化同步Cookie
        CookieManager cookieManager = CookieManager.getInstance(); // 获取Cookie管理器
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        cookieList = null;
        visitedUrls.clear();
        return true;
    }
}
