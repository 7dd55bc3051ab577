/*
 * Registers every JavaScript bridge plugin that web pages may call, mapping each bridge name to
 * the class that serves it through WVPluginManager. The app's own plugins come first, then the
 * stock WindVane API plugins, and MTOP registration runs last. A page's bridge call resolves only
 * to a name registered here, so this method must run before any web page invokes the bridge.
 * Adding a plugin means adding a line here under the exact name the page script uses.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.WVContacts;
import android.taobao.windvane.jsbridge.api.WVCookie;
import android.taobao.windvane.jsbridge.api.WVFile;
import android.taobao.windvane.jsbridge.api.WVMotion;
import android.taobao.windvane.jsbridge.api.WVNativeDetector;
import android.taobao.windvane.jsbridge.api.WVNetwork;
import android.taobao.windvane.jsbridge.api.WVNotification;
import android.taobao.windvane.jsbridge.api.WVReporter;
import android.taobao.windvane.jsbridge.api.WVScreen;
import android.taobao.windvane.jsbridge.api.WVUI;
import android.taobao.windvane.jsbridge.api.WVUIActionSheet;
import android.taobao.windvane.jsbridge.api.WVUIDialog;
import android.taobao.windvane.jsbridge.api.WVUIToast;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.taobao.mtop.MtopWVPluginRegister;

import taobao.auction.base.util.L;

public class JSBridgeEnv {

	/**
	 * Static and stateless. Each call registers the same names again and again logs "initialize".
	 */
	public static void registerPlugins(){
		L.e("JSBridgeEnv", "initialize");
		WVPluginManager.registerPlugin("WVAuctionApi", WVAuctionApiPlugin.class);//WindVane jsbridge 插件初始化
		WVPluginManager.registerPlugin("WVUIImagepreview", WVImageBrowsePlugin.class);//图片预览
		WVPluginManager.registerPlugin("TBSharedModule", WVSharePlugin.class); //分享菜单
		// WVWebAppInterfacePlugin serves only setCustomPageTitle and pop, and both work only
		// inside SwipeRefreshWebViewActivity.
		WVPluginManager.registerPlugin("WebAppInterface", WVWebAppInterfacePlugin.class); // 自定义标题
		// Bound to a WVBase subclass that serves openWindow itself and passes every other action
		// on to WVBase.
		WVPluginManager.registerPlugin("Base", WVBasePlugin.class); // 打开窗口
		WVPluginManager.registerPlugin("WVLocation", WVLocationPlugin.class);//位置定位
		
		// Windvane 插件注册
		WVPluginManager.registerPlugin("WVMotion", WVMotion.class);
		WVPluginManager.registerPlugin("WVCookie", WVCookie.class);
		WVPluginManager.registerPlugin("WVCamera", WVCamera.class);
		WVPluginManager.registerPlugin("WVUI", WVUI.class);
		WVPluginManager.registerPlugin("WVNotification", WVNotification.class);
		WVPluginManager.registerPlugin("WVNetwork", WVNetwork.class);
		WVPluginManager.registerPlugin("WVUIToast", WVUIToast.class);
		WVPluginManager.registerPlugin("WVUIDialog", WVUIDialog.class);
		WVPluginManager.registerPlugin("WVUIActionSheet", WVUIActionSheet.class);
		WVPluginManager.registerPlugin("WVContacts", WVContacts.class);
		WVPluginManager.registerPlugin("WVReporter", WVReporter.class);
		WVPluginManager.registerPlugin("WVStandardEventCenter", WVStandardEventCenter.class);
		WVPluginManager.registerPlugin("WVFile", WVFile.class);
		
		WVPluginManager.registerPlugin("WVScreen", WVScreen.class);
		WVPluginManager.registerPlugin("WVNativeDetector", WVNativeDetector.class, true);
		
		// MTOP 插件注册
		MtopWVPluginRegister.register();
	}
}
