/*
 * Asks the server for a car's estimated price range from its model, zone, mileage and registration
 * date, through one shared instance created on first use. The text inputs are parsed into numbers
 * first, and the result comes back as a single display string.
 */
package com.taobao.appraisal.model.treasure.forum.car;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class TreasureCarEvalPriceManager {
    
    private static TreasureCarEvalPriceManager instance;
    
    public static TreasureCarEvalPriceManager getInstance() {
        if (instance == null) {
            instance = new TreasureCarEvalPriceManager();
        }
        return instance;
    }
    
    private TreasureCarEvalPriceManager() {}
    
    public String getEvalPriceByText(String modelId, String zone, String mile, String regDate) {
        int modelIdTmp = 0;
        int zoneTmp = 0;
        double mileTmp = 0;
        // Blank inputs become 0. A parse failure stops at the failing field: earlier fields keep
        // their parsed values and later ones stay 0, so "88", "x", "5" gives model 88, zone 0 and
        // mile 0.
        try {
            modelIdTmp = StringUtil.isNotBlank(modelId) ? Integer.parseInt(modelId) : 0;
            zoneTmp = StringUtil.isNotBlank(zone) ? Integer.parseInt(zone) : 0;
            mileTmp = StringUtil.isNotBlank(mile) ? Double.parseDouble(mile) : 0;
        } catch (NumberFormatException e) {
            mileTmp = 0;
        }
        return getEvalPrice(modelIdTmp, zoneTmp, mileTmp, regDate);
    }
    
    public String getEvalPrice(int modelId, int zone, double mile, String regDate) {
        TreasureCarEvalPriceRequest request = new TreasureCarEvalPriceRequest();
        request.modelId = modelId;
        request.zone = zone;
        request.mile = mile;
        request.regDate = regDate;
        HttpResponse<TreasureCarEvalPriceData> response = HttpHelper.requestWithErrorToast(false, request, TreasureCarEvalPriceData.class);
        // On success, a start of 3 and an end of 5 yield "3-5". A failed call yields an empty
        // string.
        return response.success ? response.data.startPrice + "-" + response.data.endPrice : "";
    }
    
}
