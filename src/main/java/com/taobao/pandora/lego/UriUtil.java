/*
 * Reads numeric query parameters from a Uri, falling back to a caller-given default.
 */
package com.taobao.pandora.lego;

import android.net.Uri;

/**
 * uri的解析工具
 */
public class UriUtil {

	public static int getIntParam(Uri uri, String key, int defaultValue) {
		try {
			// A missing parameter or non-numeric text makes parsing throw; the exception is
			// swallowed, so defaultValue is returned unchanged.
			defaultValue = Integer.parseInt(uri.getQueryParameter(key));
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static long getLongParam(Uri uri, String key, long defaultValue){
		try{
			// Same fallback rule for long values.
			defaultValue = Long.parseLong(uri.getQueryParameter(key));
		} catch (Exception e) {
		}
		return defaultValue;
	}
}
