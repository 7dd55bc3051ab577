/*
 * Loads one page of preview albums for a date and category ids. When the date is the current day
 * and the page is the first, the payload is stored in the default cache under "previewtoday".
 * getInstance recomputes the shared current-day string on every call, and loadPreview compares the
 * date against it.
 */
package com.taobao.goods.module.preview;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

public class PreviewManager {

	private String logTag = this.getClass().getSimpleName();

	private static PreviewManager instance;

	private static String todayDate;

	private PreviewManager() {

	}

	public static PreviewManager getInstance() {
		if (instance == null) {
			instance = new PreviewManager();
		}
		todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return instance;
	}

	public HttpResponse loadPreview(final String date, final String catIds,
			int page, int pageSize) {
		PreviewRequest request = new PreviewRequest();
		request.date = date;
		request.catIds = catIds;
		// Zero picks a default: page 0 becomes 1 and pageSize 0 becomes 20. Other values,
		// negatives included, pass through unchanged.
		request.page = page == 0 ? 1 : page;
		request.pageSize = pageSize == 0 ? 20 : pageSize;

		HttpResponse response = HttpHelper.request(request,
				QueryPreviewData.class);

		L.e(logTag, request.snapshot());
		L.e(logTag, response.retMsg);

		if (response.success) {
			// Uses the page after the default is applied. For example, today's date with page 0 is
			// sent as page 1 and its successful result is cached.
			if (date.equals(todayDate) && request.page == 1) {
				CacheManager.getInstance().getDefaultCache()
						.put("previewtoday", response.data);
				L.e(logTag, "preview data cached");
			}
		}

		return response;
	}

}
