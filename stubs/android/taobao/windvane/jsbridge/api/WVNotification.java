/*
 * Stand-in for WindVane's stock notification plugin (outside code): notify {title, content} posts
 * a local notification of the app.
 */
package android.taobao.windvane.jsbridge.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONObject;

public class WVNotification extends WVApiPlugin {
    private static final String CHANNEL = "windvane";
    private static int lastId;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"notify".equals(action)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(mContext, CHANNEL);
            } else {
                builder = new Notification.Builder(mContext);
            }
            builder.setSmallIcon(mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon
                    : android.R.drawable.stat_notify_chat)
                    .setContentTitle(json.optString("title"))
                    .setContentText(json.getString("content"))
                    .setAutoCancel(true);
            manager.notify(CHANNEL, ++lastId, builder.build());
            callback.success("{}");
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_PARAM_ERR\"}");
        }
        return true;
    }
}
