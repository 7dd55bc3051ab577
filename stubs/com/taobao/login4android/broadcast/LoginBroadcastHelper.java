/*
 * Stand-in for the login SDK's broadcast helper (outside code): login state changes go to the
 * receivers registered here as in-process broadcasts whose action is a LoginAction name.
 */
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendLoginBroadcast(Context context, LoginAction action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action.name()));
    }
}
