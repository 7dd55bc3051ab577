/*
 * Opens a URL through UriHandler with no extra argument, and turns a relative URL into a full one
 * by plainly concatenating it after the environment's base URL.
 */
package com.taobao.treasure.manage;

import android.content.Context;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;

public class FilterManager {

	public static void open(Context context, String url) {
		UriHandler.openUri(context, url, null);
	}
	
	public static String getFullUrl(String url) {
		return AppEnv.getBaseUrl() + url;
	}

}
