/*
 * Gives the base broadcast receiver its intent service class name: the package name plus
 * .TaobaoIntentService.
 */
package com.taobao.agoo;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;


public class SystemReceiver extends BaseBroadcastReceiver {
	
	@Override
	protected String getIntentServiceClassName(Context context) {
		return context.getPackageName() + ".TaobaoIntentService";
	}
}
