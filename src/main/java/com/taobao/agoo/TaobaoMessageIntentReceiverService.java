/*
 * Gives the base MessageReceiverService its intent service class name, the package name plus
 * .TaobaoIntentService, and logs a warning-level line on each call.
 */
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

import org.android.agoo.client.MessageReceiverService;


public class TaobaoMessageIntentReceiverService extends MessageReceiverService {
	
	
    @Override
    public String getIntentServiceClassName(Context context) {
    	Log.w("Taobao", "getPackage Name");
        return context.getPackageName() + ".TaobaoIntentService";
    }
	
	
}
