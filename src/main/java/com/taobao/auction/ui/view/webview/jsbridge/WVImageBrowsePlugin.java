/*
 * Serves showImagepreview by parsing an ImageBrowserParam and opening the image browser at its
 * index. Every action returns true, handled or not, and parse errors only print a stack trace.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.taobao.common.util.UriHandler;

/**
 * 图片预览
 *
 */
public class WVImageBrowsePlugin extends WVApiPlugin{

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		if("showImagepreview".equals(action)){
			showImagePreview(params, callback);
		}
		return true;
	}
	
	private void showImagePreview(String params, WVCallBackContext callback){
		if(params != null){
			try{
				ImageBrowserParam param = JSON.parseObject(params, ImageBrowserParam.class);
				if(mContext != null){
					UriHandler.openImageBrowser(mContext, param.images, param.index, false);
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}

}
