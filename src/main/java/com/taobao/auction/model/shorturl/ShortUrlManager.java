/*
 * Shortens a URL by sending a ShortUrlRequest through HttpHelper, and returns the response
 * unchanged. The single instance is created lazily, with a second null check under the lock.
 */
package com.taobao.auction.model.shorturl;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ShortUrlManager {

	private static ShortUrlManager instance = null;
	private static Object lock = new Object();

	public static ShortUrlManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			synchronized (lock) {
				if (instance == null) {
					instance = new ShortUrlManager();
				}
				return instance;
			}
		}
	}

	public HttpResponse<ShortUrl> shortenUrl(String longUrl) {
		ShortUrlRequest request = new ShortUrlRequest();
		request.url = longUrl;
		// The first argument is false here, as in DistributeInfoManager.
		HttpResponse<ShortUrl> response = HttpHelper.sendRequestWithOption(false, request,
				ShortUrl.class);

		return response;
	}
}
