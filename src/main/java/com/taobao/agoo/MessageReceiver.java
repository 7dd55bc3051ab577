package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;

import pnf.this_.object.does.not.Exist;

public class MessageReceiver extends BaseBroadcastReceiver {
    @Override
    protected String getIntentServiceClassName(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        // Resolves to the same TaobaoIntentService class inside the host app's own package.
        return context.getPackageName() + ".TaobaoIntentService";
    }
}
