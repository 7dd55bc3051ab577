/*
 * Fetches car series and models for a brand and an optional series through one shared manager
 * created on first use. The string entry point parses the ids and delegates to the numeric one,
 * which fills a request object and returns the HttpHelper response.
 */
package com.taobao.appraisal.model.treasure.forum.car;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class TreasureCarAttributeManager { 
    
    private static TreasureCarAttributeManager instance;
    
    public static TreasureCarAttributeManager getInstance() {
        if (instance == null) {
            instance = new TreasureCarAttributeManager();
        }
        return instance;
    }
    
    private TreasureCarAttributeManager() {
    }
    
    public HttpResponse<TreasureCarAttributeData> loadAttributesByIds(String brandId, String carSeriesId) {
        int brandIdEx = 0;
        int carSeriesIdEx = 0;
        // A failed brand parse skips the series parse, leaving both at 0, while a failed series
        // parse keeps the parsed brand. A null id also throws NumberFormatException and ends as 0.
        // "12" and "abc" give 12 and 0, so no models come back.
        try {
            brandIdEx = Integer.parseInt(brandId);
            carSeriesIdEx = Integer.parseInt(carSeriesId);
        } catch (NumberFormatException e) {
        }
        return loadAttributes(brandIdEx, carSeriesIdEx);
    }
    
    public HttpResponse<TreasureCarAttributeData> loadAttributes(long brandId, long carSeriesId) {
        TreasureCarAttributeRequest request = new TreasureCarAttributeRequest();
        request.brandId = brandId;
        request.carSeriesId = carSeriesId;
        HttpResponse<TreasureCarAttributeData> response = HttpHelper.request(request, TreasureCarAttributeData.class);
        // 如果carSeriesId为0, 那么返回model不需要
        if (carSeriesId == 0 && response.data != null) {
            response.data.carModels = null;
        }
        return response;
    }
    
}
