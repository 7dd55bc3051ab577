/*
 * Plain mutable holder for a share's title, subject, link and picture address; each field starts
 * null, and the setters store values unchecked.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

/**
 * 分享参数
 */
public class ShareParam {

	private String title;
	private String subject;
	private String url;
	private String bitmapUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBitmapUrl() {
		return bitmapUrl;
	}

	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}
}
