/*
 * Lazily created singleton that requests the car series and model lists for a brand and series
 * through HttpHelper. The string overload converts the ids and delegates to the long overload.
 */
package com.taobao.auction.model.treasure.forum.car;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class TreasureCarAttributeManager {

	private static TreasureCarAttributeManager instance;
	
	private TreasureCarAttributeManager() {}
	
	public static TreasureCarAttributeManager getInstance() {
		if (instance == null) {
			instance = new TreasureCarAttributeManager();
		}
		return instance;
	}
	
	public HttpResponse<TreasureCarAttributeData> fetchAttributes(String carBrandId, String carSeriesId) {
		long brandId = 0;
		long seriesId = 0;
		// Both parses share one try. So "x" and "5" send 0 and 0, while "7" and "abc" send 7 and
		// 0, and a series id of 0 then drops the model list.
		try {
			brandId = Integer.parseInt(carBrandId);
			seriesId = Integer.parseInt(carSeriesId);
		} catch (NumberFormatException e) {
		}
		
		return fetchAttributes(brandId, seriesId);
	}
	
	public HttpResponse<TreasureCarAttributeData> fetchAttributes(long carBrandId, long carSeriesId) {
		TreasureCarAttributeRequest request = new TreasureCarAttributeRequest();
		request.brandId = carBrandId;
		request.carSeriesId = carSeriesId;
		HttpResponse<TreasureCarAttributeData> resp = HttpHelper.a(request, TreasureCarAttributeData.class);
		
		if (carSeriesId == 0) {
			// 未指定车系时清空车款列表
			if (resp.d != null) {
				resp.d.carModels = null;
			}
		}
		
		return resp;
	}
}
