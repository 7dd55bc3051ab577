/*
 * Supplies the base broadcast receiver with its intent service class name: the app's package name
 * followed by .TaobaoIntentService.
 */
package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;


public class MessageReceiver extends BaseBroadcastReceiver {
    @Override
    protected String getIntentServiceClassName(Context context) {
        return context.getPackageName() + ".TaobaoIntentService";
    }
}
