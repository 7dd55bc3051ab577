/*
 * Bean that fastjson fills from a page's title JSON.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

public class TitleParam {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
