/*
 * Serves the WVAuctionApi bridge name by dispatching on the action string to a title change, a
 * share menu, a location call or closing the host Activity. Each handler reads the host from the
 * inherited mContext and parses its params JSON with fastjson. A handler acts only when the host
 * has the type it needs, and otherwise does nothing.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.common.component.share.ShareAction;

public class WVAuctionApiPlugin extends WVApiPlugin {
	/**
	 * Always returns true, unknown actions included. Handlers catch their own Throwables, so a bad
	 * payload only prints a stack trace and the page sees the call as handled.
	 */
	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		if("getNativeGps".equals(action)){
			getNativeGps(callback, params);
		}else if("showShareMenu".equals(action)){ //显示分享菜单
			showShareMenu(params);
		}else if("setTitle".equals(action)){
			setTitle(params);
		}else if("finish".equals(action)){
			finishActivity();
		}
		return true;
	}

	public void setTitle(String params){
		if(params != null){
			try{
				// Titles change only when the host is SwipeRefreshWebViewActivity. Null params,
				// another host or a missing "title" leave the page title as it is.
				if(mContext != null && mContext instanceof SwipeRefreshWebViewActivity){
					SwipeRefreshWebViewActivity activity = (SwipeRefreshWebViewActivity)mContext;
					TitleParam titleParam = JSON.parseObject(params, TitleParam.class);
					if(titleParam != null && titleParam.getTitle() != null){
						activity.setTitle(titleParam.getTitle());
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	public void showShareMenu(String params){
		// Needs an Activity because share is passed mContext cast to Activity.
		if(params != null && mContext instanceof Activity){
			try{
				ShareParam shareParam = JSON.parseObject(params, ShareParam.class);
				new ShareAction().setTitle(shareParam.getTitle())
				.setSubject(shareParam.getSubject())
				.setUrl(shareParam.getUrl())
				.setBitmapUrl(shareParam.getBitmapUrl())
				.share((Activity)mContext);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取用户当前位置，目前尚未实现，直接回调失败
	 */
	public void getNativeGps(WVCallBackContext callback, String params) {
		synchronized (this) {
			WVResult result = new WVResult();
			callback.c();
		}
	}
	
	/**
	 * Closes the hosting Activity, which tears down the web page making the call.
	 */
	public void finishActivity(){
		if(mContext != null && mContext instanceof Activity){
			((Activity)mContext).finish();
		}
	}
}
