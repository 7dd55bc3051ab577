/*
 * Android logging helpers that prefix every tag with "devuser" before logging at info or debug
 * level.
 */
package com.taobao.util;

import android.util.Log;

public class PatchLog {
	
	public static void i(String tag, String msg){
		Log.i("devuser" + tag, msg);
	}
	
	public static void d(String tag, String msg){
		Log.d("devuser" + tag, msg);
	}
	
}
