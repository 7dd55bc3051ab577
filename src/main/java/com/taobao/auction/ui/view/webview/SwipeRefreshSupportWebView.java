/*
 * A WindVane web view that tracks vertical touch velocity so canPullUp can report whether the page
 * may still move, and that prepares urls before loading them. onTouchEvent and onOverScrolled
 * together maintain mCanPullUp, which canPullUp consults only when the page sits at the top.
 * Non-javascript urls are normalized and get cookies before loading. Attaching a
 * UnifiedWebViewClient links it back to this view so it can record the real url.
 */
package com.taobao.auction.ui.view.webview;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.webkit.WebViewClient;

import java.util.Map;

import taobao.auction.base.util.CookieUtil;
import taobao.auction.base.util.UrlUtil;

public class SwipeRefreshSupportWebView extends WVWebView {
	String TAG = "SwipeRefreshSupportWebView";

	public SwipeRefreshSupportWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SwipeRefreshSupportWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeRefreshSupportWebView(Context context) {
		super(context);
		init();
	}

	VelocityTracker mTracker;

	void init() {
	}

	boolean mCanPullUp = false;
	boolean mLastPullDown;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		// The tracker is created on the first event of a gesture and released on ACTION_UP or
		// ACTION_CANCEL, so each velocity reading covers a single gesture.
		if (mTracker == null)
			mTracker = VelocityTracker.obtain();
		mTracker.addMovement(ev);
		// A unit of 1 gives pixels per millisecond; a negative Y velocity means the finger moves
		// up, which marks the page as able to pull up.
		mTracker.computeCurrentVelocity(1);
		if (mTracker.getYVelocity() < 0f)
			mCanPullUp = true;
		else {
			mLastPullDown = false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mTracker.recycle();
			mTracker = null;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int sy = getScrollY();
			// Scrolling by one pixel and straight back leaves the scroll position where it was.
			scrollTo(getScrollX(), getScrollY() + 1);
			scrollTo(getScrollX(), sy);
		}
		return handled;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (!mLastPullDown)
			mCanPullUp = false;
	}

	public boolean canPullUp() {
		// Any nonzero scroll offset answers true; at offset 0 the answer comes from the touch
		// tracking, which onOverScrolled can reset to false.
		return getScrollY() != 0 ? true : mCanPullUp;
	}

	private String realUrl;

	/**
	 * 获取用户访问的URL
	 */
	public String getRealUrl() {
		return realUrl;
	}

	/**
	 * 设置真实的用户URL
	 */
	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	@Override
	public void loadUrl(String url) {
		if (url.startsWith("javascript:")) {
			super.loadUrl(url);
		} else {
			// The url is normalized first so the cookies are set for the same url that is then
			// loaded.
			String normalizeUrl = UrlUtil.normalizeUrl(url);
			CookieUtil.setCookiesIfNew(getContext(), normalizeUrl);
			super.loadUrl(normalizeUrl);
		}
	}

	public void loadJavascript(final String code) {// The javascript may not
													// start with "javascript:"
		super.loadUrl("javascript:" + code);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		super.postUrl(url, postData);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType,
				encoding, historyUrl);
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
		// onPageStarted of that client needs this link in order to call setRealUrl.
		if (client instanceof UnifiedWebViewClient) {
			((UnifiedWebViewClient) client).setWebView(this);
		}
	}
}
