/*
 * Serves showSharedMenu by parsing a ShareParam and handing title, URL, subject and image URL to
 * ShareAction. Every action returns true, and parse failures only print a stack trace.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.taobao.common.component.share.ShareAction;

/**
 * 分享
 *
 */
public class WVSharePlugin extends WVApiPlugin{

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		if("showSharedMenu".equals(action)){
			showSharedMenu(params, callback);
		}
		return true;
	}
	
	private void showSharedMenu(String params, WVCallBackContext callback){
		if(params != null){
			try{
				ShareParam param = JSON.parseObject(params, ShareParam.class);
				// Only a non-null context is needed here, unlike WVAuctionApiPlugin.showShareMenu,
				// which needs an Activity.
				if(mContext != null){
					new ShareAction()
					.setTitle(param.getTitle())
					.setUrl(param.getUrl())
					.setSubject(param.getSubject())
					.setBitmapUrl(param.getBitmapUrl())
					.share(mContext);
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
}
