/*
 * Stand-in for WindVane's stock toast plugin (outside code): toast {message, duration} shows an
 * Android toast (duration in seconds; 3 or more is the long one).
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.Toast;

import org.json.JSONObject;

public class WVUIToast extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"toast".equals(action)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params);
            Toast.makeText(mContext, json.getString("message"),
                    json.optInt("duration", 1) >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            callback.success("{}");
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
        }
        return true;
    }
}
