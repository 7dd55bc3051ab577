package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;

import pnf.this_.object.does.not.Exist;

public final class RegistrationReceiver extends BaseBroadcastReceiver{
	@Override
	protected String getIntentServiceClassName(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
		// The same package-relative TaobaoIntentService name that the other receivers return.
		return context.getPackageName() + ".TaobaoIntentService";
	}
}
