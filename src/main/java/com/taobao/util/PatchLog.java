package com.taobao.util;

import android.util.Log;

public class PatchLog {
	
	public static void info(String tag, String msg){
		Log.i("devuser" + tag, msg);
	}
	
	public static void debug(String tag, String msg){
		Log.d("devuser" + tag, msg);
	}
	
}
