/*
 * Stand-in for the WindVane hybrid SDK's entry point (outside code, not part of the app): the
 * SDK is set up once with the application context; the web views here run on Android's own
 * WebView and take their cookies from its CookieManager.
 */
package android.taobao.windvane;

import android.content.Context;
import android.webkit.CookieManager;

public class WindVaneSDK {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static Context getContext() {
        return context;
    }
}
