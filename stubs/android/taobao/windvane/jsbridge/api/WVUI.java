/*
 * Stand-in for WindVane's stock UI plugin (outside code): showLoadingBox {text} and
 * hideLoadingBox show and hide a progress dialog over the page.
 */
package android.taobao.windvane.jsbridge.api;

import android.app.ProgressDialog;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONObject;

public class WVUI extends WVApiPlugin {
    private ProgressDialog loading;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("showLoadingBox".equals(action)) {
            if (loading == null) {
                loading = new ProgressDialog(mContext);
            }
            String text = null;
            try {
                text = new JSONObject(params).optString("text", null);
            } catch (Exception e) {
                // no text
            }
            loading.setMessage(text);
            loading.show();
        } else if ("hideLoadingBox".equals(action)) {
            if (loading != null) {
                loading.dismiss();
            }
        } else {
            return false;
        }
        callback.success("{}");
        return true;
    }
}
