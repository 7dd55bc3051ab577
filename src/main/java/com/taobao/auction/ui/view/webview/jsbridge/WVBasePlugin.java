/*
 * Adds openWindow to the stock Base bridge. The "url" field of the params JSON goes to
 * UriHandler.openUri, and every other action, or openWindow with params that parse to null, falls
 * through to WVBase.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVBase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.common.util.UriHandler;

import taobao.auction.base.util.L;

public class WVBasePlugin extends WVBase {
	
	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callbackContext) {
		L.debug("WVBasePlugin", action+","+params);
		if("openWindow".equals(action)){
			JSONObject json = JSON.parseObject(params);
			if(json != null){
				UriHandler.openUri(mContext, json.getString("url"));
				return true;
			}
		}
		return super.execute(action, params, callbackContext);
	}

}
