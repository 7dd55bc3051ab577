/*
 * Stand-in for WindVane's chrome client (outside code): Android's own, made with the page's
 * context.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
