/*
 * Stand-in for the in-app tips SDK (not part of the app): reads a tip sent in the push-message
 * shape. "type" is the tip type (0 notification, 1001 toast, 1002 full-screen image, 1003 floating
 * button, 1004 dialog, 1005 image dialog), "exts" a JSON string with the fields of that tip type,
 * and "id", "title", "text" and "url" fill the tip's id, texts and default action. For example
 * {"id":"1","type":"1004","title":"T","text":"M","exts":"{\"rightText\":\"OK\"}"}.
 */
package com.alibaba.android.ohtips.adapter;

import com.alibaba.android.ohtips.model.DialogImageTips;
import com.alibaba.android.ohtips.model.DialogTips;
import com.alibaba.android.ohtips.model.FloatingActionButtonTips;
import com.alibaba.android.ohtips.model.FullScreenImageTips;
import com.alibaba.android.ohtips.model.NotificationTips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.model.ToastTips;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AgooMessageBeanTipsAdapter implements TipsAdapter {

    @Override
    public Tips adapt(JSONObject message) {
        Class<? extends Tips> type = typeOf(message.getIntValue("type"));
        if (type == null) {
            return null;
        }
        String exts = message.getString("exts");
        Tips tips = JSON.parseObject(exts == null ? "{}" : exts, type);
        if (message.containsKey("id")) {
            tips.tipId = message.getString("id");
        }
        if (message.containsKey("title")) {
            tips.title = message.getString("title");
        }
        if (message.containsKey("text")) {
            tips.text = message.getString("text");
        }
        if (message.containsKey("url")) {
            tips.defaultAction = message.getString("url");
        }
        return tips;
    }

    private static Class<? extends Tips> typeOf(int type) {
        switch (type) {
            case Tips.TIPS_TYPE_NOTIFICATION:
                return NotificationTips.class;
            case Tips.TIPS_TYPE_TOAST:
                return ToastTips.class;
            case Tips.TIPS_TYPE_FULLSCREEN_IMAGE:
                return FullScreenImageTips.class;
            case Tips.TIPS_TYPE_FLOATING_ACTION_BUTTON:
                return FloatingActionButtonTips.class;
            case Tips.TIPS_TYPE_DIALOG:
                return DialogTips.class;
            case Tips.TIPS_TYPE_DIALOG_IMAGE:
                return DialogImageTips.class;
            default:
                return null;
        }
    }
}
