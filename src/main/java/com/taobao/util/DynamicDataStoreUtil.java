/*
 * Wraps the dynamic and static data stores obtained from SecurityGuardManager in static accessors.
 * init must run first; until it does, reads return null and writes are silently skipped.
 */
package com.taobao.util;

import android.app.Application;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class DynamicDataStoreUtil {

	public static IDynamicDataStoreComponent dynamicStore = null;
    public static IStaticDataStoreComponent staticStore = null;
	
	/**
	 * Runs only once, because later calls return as soon as the dynamic store is set. Being
	 * synchronized, it also keeps concurrent first calls from both initialising.
	 */
	public synchronized static void init(Application app) {
		if (dynamicStore != null){
			return;
		}
        SecurityGuardManager securityGuardManager = null;
        securityGuardManager = SecurityGuardManager.getInstance(app);
        if (securityGuardManager!= null) {
            dynamicStore=securityGuardManager.getDynamicDataStoreComp();
            staticStore = securityGuardManager.getStaticDataStoreComp();
        }
	}
	
	// 用于标记存储的null值
	private static char nullMarker = 291;
	
	public static void putValue(String key, String value) {
		// Null is stored as a marker string so that a stored null can be told apart from an absent
		// key; getValue maps the marker back to null.
		if (value == null){
			value = "@" + nullMarker + "null";
		}
		if (dynamicStore != null && key != null){
			dynamicStore.putString(key, value);
		}
		
	}
	
	public static String getValue(String key) {
		String result = null;
		if (dynamicStore != null && key != null){
			result = dynamicStore.getString(key);
			if (result != null){
				if (result.equals("@" + nullMarker + "null")){
					result = null;
				}
			}
		}
		return result;
	}
    public static String getExtraData(String key){
        String result =null;
        if(staticStore!=null){
            // Reads from the static store, and returns null when init has not obtained one.
            result= staticStore.getExtraData(key);
        }
        return result;
    }
}
