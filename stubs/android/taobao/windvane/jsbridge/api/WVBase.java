/*
 * Stand-in for WindVane's stock "Base" plugin (outside code): isWindVaneSDK answers that the page
 * runs in the hybrid container; copyToClipboard {text} puts the text on the clipboard.
 */
package android.taobao.windvane.jsbridge.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

public class WVBase extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isWindVaneSDK".equals(action)) {
            WVResult result = new WVResult();
            result.addData("os", "android");
            callback.a(result);
            return true;
        }
        if ("copyToClipboard".equals(action)) {
            try {
                String text = new JSONObject(params).getString("text");
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                callback.success("{}");
            } catch (Exception e) {
                callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
            }
            return true;
        }
        return false;
    }
}
