/*
 * Fetches one page of preview data and keeps a JSON copy of today's first page in shared
 * preferences. getInstance lazily creates one shared instance and, on every call, resets the
 * static todayDate to the current day in yyyy-MM-dd form. queryPreviews compares the requested
 * date against todayDate, so callers must go through getInstance before querying.
 */
package com.taobao.auction.model.preview;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.SharedPreferUtil;

/**
 * 预告数据管理
 */
public class PreviewManager {

	private String tag = getClass().getSimpleName();

	private static PreviewManager instance;

	private static String todayDate;

	private PreviewManager() {
	}

	public static PreviewManager getInstance() {
		if (instance == null) {
			instance = new PreviewManager();
		}
		// This runs on every call, not only on creation, so a manager kept past midnight compares
		// against the new day the next time getInstance is called.
		todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return instance;
	}

	public HttpResponse queryPreviews(String date, String catIds, int page, int pageSize) {
		PreviewRequest request = new PreviewRequest();
		request.date = date;
		request.catIds = catIds;
		// A page or size of 0 falls back to page 1 and 20 items. So a query for today with page 0
		// goes out as page 1 and is cached.
		request.page = page != 0 ? page : 1;
		request.pageSize = pageSize != 0 ? pageSize : 20;
		HttpResponse response = HttpHelper.request(request, QueryPreviewData.class);

		Log.d(tag, request.snapshot());
		Log.d(tag, response.message);
		
		if (response.success && date.equals(todayDate) && request.page == 1) {
			// Each cache write overwrites the previous copy under key today in the preview store.
			SharedPreferUtil.putString("preview", "today", JSON.toJSONString(response.data));
			LogUtil.d(tag, "preview data cached");
		}
		return response;
	}

}
