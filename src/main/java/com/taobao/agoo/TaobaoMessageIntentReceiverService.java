package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

import org.android.agoo.client.MessageReceiverService;

import pnf.this_.object.does.not.Exist;

public class TaobaoMessageIntentReceiverService extends MessageReceiverService {
	
	
    @Override
    public String getIntentServiceClassName(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
    	// Logs a warning on every lookup; the name returned matches the broadcast receivers'.
    	Log.w("Taobao", "getPackage Name");
        return context.getPackageName() + ".TaobaoIntentService";
    }
	
	
}
