/*
 * Stand-in for WindVane's stock screen plugin (outside code): getScreenInfo answers the screen's
 * {width, height, density}.
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.DisplayMetrics;

public class WVScreen extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"getScreenInfo".equals(action)) {
            return false;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        WVResult result = new WVResult();
        result.addData("width", String.valueOf(metrics.widthPixels));
        result.addData("height", String.valueOf(metrics.heightPixels));
        result.addData("density", String.valueOf(metrics.density));
        callback.a(result);
        return true;
    }
}
