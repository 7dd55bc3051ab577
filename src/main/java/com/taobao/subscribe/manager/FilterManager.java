/*
 * Opens a URI through UriHandler, passing null as the extra argument, and builds URLs by appending
 * the given string to AppEnv.getBaseUrl() with no separator added.
 */
package com.taobao.subscribe.manager;

import android.content.Context;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;

public class FilterManager {
	public static void openUri(Context context, String uri){
		UriHandler.openUri(context, uri, null);
	}
	
	public static String buildUrl(String uri){
		return AppEnv.getBaseUrl() + uri;
	}
}
