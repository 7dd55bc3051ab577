/*
 * Price range returned by the car valuation call, which TreasureCarEvalPriceManager joins as
 * start-end.
 */
package com.taobao.appraisal.model.treasure.forum.car;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarEvalPriceData implements IMTOPDataObject {
    public String startPrice;
    public String endPrice;
}
