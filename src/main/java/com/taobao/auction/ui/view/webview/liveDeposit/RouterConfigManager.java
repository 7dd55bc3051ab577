package com.taobao.auction.ui.view.webview.liveDeposit;

/**
 * Router配置文件管理器
 */
public class RouterConfigManager
{

	// LiveRouter 配置文件下载信息	
	public static LiveConfig liveConfig = new LiveConfig();

}
