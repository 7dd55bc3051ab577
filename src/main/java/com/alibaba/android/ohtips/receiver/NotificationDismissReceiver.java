/*
 * Cancels a posted notification when its broadcast arrives. getDismissIntent builds an explicit
 * intent to this receiver that carries the notification id under NOTIFICATION_ID, and onReceive
 * reads that id back and cancels that notification.
 */
package com.alibaba.android.ohtips.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后取消对应ID的通知。
 *
 */
public class NotificationDismissReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // If the intent carries no id, -1 is used and passed on to cancel as is.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, -1);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static Intent getDismissIntent(Context context, int notificationId) {
        // An explicit intent naming this receiver, so only this class handles it.
        Intent dismissIntent = new Intent(context, NotificationDismissReceiver.class);
        dismissIntent.putExtra(NOTIFICATION_ID, notificationId);
        return dismissIntent;
    }
}
