/*
 * Stand-in for the Agoo SDK's registration client (the push server is not rebuilt): it keeps the
 * client's registration on this device (mode, notification settings, the device token it hands out,
 * the alias) and reports the result to the app as the SDK does, by a broadcast to the app's
 * com.taobao.agoo.RegistrationReceiver, which hands it to the app's TaobaoIntentService.
 */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.android.agoo.client.Mode;

import java.util.UUID;

public final class TaobaoRegister {

    private static final String RECEIVER = "com.taobao.agoo.RegistrationReceiver";

    private TaobaoRegister() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("agoo", Context.MODE_PRIVATE);
    }

    public static void setAgooMode(Context context, Mode mode) {
        prefs(context).edit().putString("mode", mode.name()).apply();
    }

    public static void setDebug(Context context, boolean debug, boolean debugLog) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void setNotificationIcon(Context context, int icon) {
        prefs(context).edit().putInt("icon", icon).apply();
    }

    public static void setNotificationSound(Context context, boolean sound) {
        prefs(context).edit().putBoolean("sound", sound).apply();
    }

    public static void setNotificationVibrate(Context context, boolean vibrate) {
        prefs(context).edit().putBoolean("vibrate", vibrate).apply();
    }

    public static void register(Context context, String appKey, String ttid) {
        register(context, appKey, null, ttid);
    }

    /**
     * The device token stays the same across registrations of this install. An empty app key is
     * reported as an error.
     */
    public static void register(Context context, String appKey, String appSecret, String ttid) {
        if (TextUtils.isEmpty(appKey)) {
            report(context, new Intent(TaobaoNotificationBaseIntentService.ACTION_ERROR).putExtra("error", "appKey is empty"));
            return;
        }
        SharedPreferences prefs = prefs(context);
        String deviceToken = prefs.getString("registration_id", null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("appKey", appKey).putString("ttid", ttid).putString("registration_id", deviceToken).apply();
        report(context, new Intent(TaobaoNotificationBaseIntentService.ACTION_REGISTERED).putExtra("registration_id", deviceToken));
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context) != null;
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("registration_id", null);
    }

    public static void unregister(Context context) {
        String deviceToken = getRegistrationId(context);
        prefs(context).edit().remove("registration_id").remove("alias").apply();
        report(context, new Intent(TaobaoNotificationBaseIntentService.ACTION_UNREGISTERED).putExtra("registration_id", deviceToken));
    }

    public static void setAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void removeAlias(Context context) {
        prefs(context).edit().remove("alias").apply();
    }

    private static void report(Context context, Intent intent) {
        intent.setClassName(context, RECEIVER);
        context.sendBroadcast(intent);
    }
}
