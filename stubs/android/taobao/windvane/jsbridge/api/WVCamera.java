/*
 * Stand-in for WindVane's stock camera plugin (outside code): takePhoto opens the device's camera
 * app, and answers an error where there is none.
 */
package android.taobao.windvane.jsbridge.api;

import android.content.Intent;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVCamera extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"takePhoto".equals(action)) {
            return false;
        }
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            callback.error("{\"ret\":\"HY_FAILED\"}");
            return true;
        }
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        callback.success("{}");
        return true;
    }
}
