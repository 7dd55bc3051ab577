/*
 * Stand-in for WindVane's stock device detector plugin (outside code): getModelInfo answers the
 * device's {brand, model, platform, platformVersion}.
 */
package android.taobao.windvane.jsbridge.api;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVNativeDetector extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"getModelInfo".equals(action)) {
            return false;
        }
        WVResult result = new WVResult();
        result.addData("brand", Build.BRAND);
        result.addData("model", Build.MODEL);
        result.addData("platform", "android");
        result.addData("platformVersion", Build.VERSION.RELEASE);
        callback.a(result);
        return true;
    }
}
