/*
 * Stand-in for WindVane's stock motion plugin (outside code): vibrate {duration} (ms, 350 by
 * default) on the device's vibrator.
 */
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONObject;

public class WVMotion extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"vibrate".equals(action)) {
            return false;
        }
        long duration = 350;
        try {
            duration = new JSONObject(params).optLong("duration", duration);
        } catch (Exception e) {
            // no parameters: the default length
        }
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(duration);
            callback.success("{}");
        } else {
            callback.error("{\"ret\":\"HY_FAILED\"}");
        }
        return true;
    }
}
