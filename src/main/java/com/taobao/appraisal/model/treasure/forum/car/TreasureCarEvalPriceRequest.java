/*
 * Parameters of the car valuation call. Unlike the attribute request, NEED_ECODE and NEED_SESSION
 * are true here, and regDate is sent as the caller's text.
 */
package com.taobao.appraisal.model.treasure.forum.car;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarEvalPriceRequest implements IMTOPDataObject {
    
    public int modelId;
    public int zone;
    public double mile;
    public String regDate;
    
    public String API_NAME = "mtop.taobao.paimai.appraisal.getCarPrice";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
