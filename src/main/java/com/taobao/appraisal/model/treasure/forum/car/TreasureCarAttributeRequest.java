/*
 * Parameters of the car attribute call: brand and series ids plus the API name, the version, and
 * the NEED_ECODE and NEED_SESSION flags, both false here.
 */
package com.taobao.appraisal.model.treasure.forum.car;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarAttributeRequest implements IMTOPDataObject {
    
    public long brandId;
    public long carSeriesId;
    
    public String API_NAME = "mtop.taobao.paimai.treasure.getCarAttributeInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

}
