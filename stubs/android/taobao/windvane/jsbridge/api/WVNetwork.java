/*
 * Stand-in for WindVane's stock network plugin (outside code): getNetworkType answers {type}:
 * WIFI, MOBILE, OTHER or NONE, from the ConnectivityManager.
 */
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVNetwork extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"getNetworkType".equals(action)) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = "NONE";
        if (info != null && info.isConnected()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
        }
        WVResult result = new WVResult();
        result.addData("type", type);
        callback.a(result);
        return true;
    }
}
