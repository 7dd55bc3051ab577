/*
 * Passes the given context to the SecurityGuardManager initializer.
 */
package com.taobao.common.util;

import android.content.ContextWrapper;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class WirelessGuardManager {  
	
	public static void initialize2(ContextWrapper context ){
		SecurityGuardManager.getInitializer().initialize(context);
	}
}
