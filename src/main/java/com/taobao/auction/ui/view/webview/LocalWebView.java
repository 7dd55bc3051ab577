/*
 * Hosts a WindVane web view, and every constructor configures it the same way. initWebView builds
 * the parameters, passes them to init and then caches the resulting web view so getWebView can
 * return it. loadUrl records the url before delegating to the controller.
 */
package com.taobao.auction.ui.view.webview;

import android.content.Context;
import android.taobao.windvane.webview.ParamsParcelable;
import android.taobao.windvane.webview.WVViewController;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LocalWebView extends WVViewController {
	public static interface OnPageFinishLoadingListener {
		void onPageFinishLoading(WebView view, String url);
	}

	public static final String TREASURE_H5 = "/paimai/v2/home/index.html";
	public static final String JUDICIARY = "/paimai/v2/judicial/judicial.html";
	public static final String MY_EVENT = "/paimai/v2/auction/auctionHome.html";
	public static final String ALARM = "/paimai/v2/alarm/alarmList.html";
	public static final String TREASURE = "/paimai/v2/home/pmp.html";
	public static final String TAB_PAGE[] = { TREASURE, JUDICIARY, MY_EVENT,
			ALARM, TREASURE_H5 };

	private String currentUrl;

	public LocalWebView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		initWebView();
	}

	public LocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public LocalWebView(Context context) {
		super(context);
		initWebView();
	}

	private void initWebView() {
		ParamsParcelable params = new ParamsParcelable();
		params.setJsbridgeEnabled(false);
		params.setNavBarEnabled(false);
		params.setSupportPullRefresh(false);
		params.setShowLoading(true);

		// The web view is fetched only after init has received the parameters.
		init(params);
		mWebView = getWebview();
		if(mWebView != null){
			mWebView.getContentHeight();
		}
	}

	public void loadUrl(String url) {
		this.currentUrl = url;
		super.loadUrl(url);
	}

	WVWebView mWebView;

	/**
	 * Returns whatever getWebview gave during construction, which may be null, so callers must
	 * allow for that.
	 */
	public WVWebView getWebView() {
		return mWebView;
	}
}
