/*
 * Lazily created singleton that sends a TreasureCarEvalPriceRequest for a car price estimate. The
 * string overload parses model, zone and mileage, and passes the registration date through
 * unchanged to the typed overload, which returns the range as text.
 */
package com.taobao.auction.model.treasure.forum.car;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class TreasureCarEvalPriceManager {

	private static TreasureCarEvalPriceManager instance;
	
	private TreasureCarEvalPriceManager() {}
	
	public static TreasureCarEvalPriceManager getInstance() {
		if (instance == null) {
			instance = new TreasureCarEvalPriceManager();
		}
		return instance;
	}
	
	public String estimatePrice(String modeId, String zoneCode, String miles, String regDate) {
		int modelId = 0;
		int zone = 0;
		double mile = 0;
		// Each string is parsed only when StringUtil.b accepts it, and unparsed values stay 0. A
		// bad model id also skips zone and mileage, since all three share one try.
		try {
			if (StringUtil.b(modeId)) {
				modelId = Integer.parseInt(modeId);
			}
			if (StringUtil.b(zoneCode)) {
				zone = Integer.parseInt(zoneCode);
			}
			if (StringUtil.b(miles)) {
				mile = Double.parseDouble(miles);
			}
		} catch (NumberFormatException e) {
			//do nothing
		}
		
		return estimatePrice(modelId, zone, mile, regDate);
	}
	
	public String estimatePrice(int modelId, int zone, double mile, String regDate) {
		TreasureCarEvalPriceRequest request = new TreasureCarEvalPriceRequest();
		request.modelId = modelId;
		request.zone = zone;
		request.mile = mile;
		request.regDate = regDate;
		
		HttpResponse<TreasureCarEvalPriceData> resp = HttpHelper.a(false, request, TreasureCarEvalPriceData.class);
		// When resp.a holds, a start of "5" and an end of "8" give "5-8"; otherwise the result is
		// an empty string.
		return resp.a ? resp.d.startPrice + "-" + resp.d.endPrice : "";
	}
}
