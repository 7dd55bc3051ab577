/*
 * Process-wide singleton that fetches the user's message summary synchronously through HttpHelper.
 */
package com.taobao.auction.model.my;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class MyNewsManager {
	private static MyNewsManager instance = null;

	private static Object lock = new Object();

	/**
	 * Returns an existing instance without locking; otherwise it checks again under the lock, so
	 * concurrent first calls create only one instance.
	 */
	public static MyNewsManager getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (lock) {
			if (instance == null) {
				instance = new MyNewsManager();
			}
			return instance;
		}
	}

	/**
	 * Sends a new MyNewsRequest on each call and returns the raw response, so checking success is
	 * left to the caller.
	 */
	public HttpResponse<MyNews> fetchMyNews() {
		MyNewsRequest myNewsRequest = new MyNewsRequest();
		HttpResponse<MyNews> response = HttpHelper.request(myNewsRequest, MyNews.class);
		return response;
	}
}
