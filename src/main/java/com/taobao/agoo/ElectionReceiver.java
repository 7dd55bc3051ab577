package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;

import pnf.this_.object.does.not.Exist;

public class ElectionReceiver extends BaseBroadcastReceiver {

    @Override
    protected String getIntentServiceClassName(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        // The service class name is always the app package plus ".TaobaoIntentService".
        return context.getPackageName() + ".TaobaoIntentService";
    }
}
