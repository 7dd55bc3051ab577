/*
 * Stand-in for WindVane's stock dialog plugin (outside code): alert {title, message, okbutton} and
 * confirm {title, message, okbutton, canclebutton} show an Android dialog and answer {type: "ok"}
 * or {type: "cancel"} when it is closed.
 */
package android.taobao.windvane.jsbridge.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

public class WVUIDialog extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"alert".equals(action) && !"confirm".equals(action)) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(json.optString("title"))
                .setMessage(json.optString("message"))
                .setCancelable(false)
                .setPositiveButton(json.optString("okbutton", "确定"), answer(callback, "ok"));
        if ("confirm".equals(action)) {
            builder.setNegativeButton(json.optString("canclebutton", "取消"), answer(callback, "cancel"));
        }
        builder.show();
        return true;
    }

    private static DialogInterface.OnClickListener answer(final WVCallBackContext callback, final String type) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WVResult result = new WVResult();
                result.addData("type", type);
                callback.a(result);
            }
        };
    }
}
