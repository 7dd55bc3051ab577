/*
 * Sends a notice-count query for a month and category ids and returns the raw response, reusing
 * one lazily created instance for every call.
 */
package com.taobao.goods.module.notice;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

public class NoticeCountManager {

	private static NoticeCountManager instance = null;

	private NoticeCountManager() {

	}

	/**
	 * Creates the instance on first use and returns that same object on later calls.
	 */
	public static NoticeCountManager getInstance() {
		if (instance == null) {
			instance = new NoticeCountManager();
		}
		return instance;
	}

	public HttpResponse queryNoticeCount(final String month,
			final String catIds) {

		NoticeCountRequest request = new NoticeCountRequest();
		request.month = month;
		request.catIds = catIds;

		HttpResponse response = HttpHelper.request(request,
				QueryNoticeCountData.class);
		// The payload is read as QueryNoticeCountData only on success, and only for logging. The
		// response is returned either way, so callers must check success themselves.
		if (response.success) {
			QueryNoticeCountData data = (QueryNoticeCountData) response.data;
			L.e("NoticeCountManager", month + ", " + catIds
					+ ", data size: " + data.counts.length);
		}

		return response;
	}

}
