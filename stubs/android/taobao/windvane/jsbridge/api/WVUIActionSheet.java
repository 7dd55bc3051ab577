/*
 * Stand-in for WindVane's stock action sheet plugin (outside code): show {title, buttons[]} lists
 * the buttons in an Android dialog and answers {type: index, buttonText} for the one picked.
 */
package android.taobao.windvane.jsbridge.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVUIActionSheet extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"show".equals(action)) {
            return false;
        }
        final String[] items;
        JSONObject json;
        try {
            json = new JSONObject(params);
            JSONArray buttons = json.getJSONArray("buttons");
            items = new String[buttons.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = buttons.getString(i);
            }
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
            return true;
        }
        new AlertDialog.Builder(mContext).setTitle(json.optString("title")).setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WVResult result = new WVResult();
                        result.addData("type", String.valueOf(which));
                        result.addData("buttonText", items[which]);
                        callback.a(result);
                    }
                }).show();
        return true;
    }
}
