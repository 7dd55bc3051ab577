/*
 * Stand-in for the Agoo SDK's receiver base: what the SDK broadcasts to the app's agoo receivers
 * (registration results, messages, commands) is handed on, intent and extras, to the app's service
 * that the receiver names.
 */
package org.android.agoo.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    protected abstract String getIntentServiceClassName(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, getIntentServiceClassName(context));
        context.startService(intent);
    }
}
