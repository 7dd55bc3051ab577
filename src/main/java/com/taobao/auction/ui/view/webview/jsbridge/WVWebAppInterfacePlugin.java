/*
 * Serves setCustomPageTitle and pop, but only when the host is SwipeRefreshWebViewActivity. It
 * returns true only when the title was set or the Activity was finished.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;

import taobao.auction.base.util.L;

public class WVWebAppInterfacePlugin extends WVApiPlugin{

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		L.debug("Context", mContext.getClass().getName());
		// On any other host both actions fall to the else branch, so they are logged as
		// unsupported and return false.
		if(action.equals("setCustomPageTitle") && mContext instanceof SwipeRefreshWebViewActivity){
			try{
				JSONObject json = JSON.parseObject(params);
				if(json != null && json.getString("title") != null){
					((SwipeRefreshWebViewActivity)mContext).setTitle(json.getString("title"));
					return true;
				}
			}catch(Exception e){
				// Malformed JSON returns false. A missing "title" also ends at the final false.
				return false;
			}
		}else if(action.equals("pop") && mContext instanceof SwipeRefreshWebViewActivity){
			((SwipeRefreshWebViewActivity)mContext).finish();
			return true;
		}else{
			L.e("WVWebAppInterfacePlugin", "Unsupported action ==> "+action+"."+params);
		}
		return false;
	}

}
