/*
 * Stand-in for the Agoo SDK's intent helper: a message that another channel received (e.g. the
 * YunOS cmns receiver) is handed to the app's agoo message path, as a broadcast to the app's
 * com.taobao.agoo.MessageReceiver with the channel as its "message_source".
 */
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.TaobaoNotificationBaseIntentService;

public class IntentUtil {

    private IntentUtil() {
    }

    public static void sendOtherMessage(Context context, Intent intent, String channel) {
        intent.setAction(TaobaoNotificationBaseIntentService.ACTION_MESSAGE);
        intent.putExtra("message_source", channel);
        intent.setClassName(context, "com.taobao.agoo.MessageReceiver");
        context.sendBroadcast(intent);
    }
}
