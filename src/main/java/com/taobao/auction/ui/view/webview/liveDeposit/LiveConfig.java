/*
 * Mutable settings holder with an enabled flag that defaults to false, and a config URL and name
 * that start as empty strings rather than null.
 */
package com.taobao.auction.ui.view.webview.liveDeposit;

/**
 * Live配置
 */
public class LiveConfig {
	/** 是否开启 */
	public boolean enabled;	
	/** 配置文件下载地址*/
	public String configUrl;
	/** 配置文件名 */
	public String configName;
	
	public LiveConfig(){
		configUrl = "";
		configName = "";
	}
}
