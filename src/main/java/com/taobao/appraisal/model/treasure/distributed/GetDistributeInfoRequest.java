/*
 * Request for the distribution info of one submitted treasure, named by recordId, which stays 0
 * unless the caller sets it.
 */
package com.taobao.appraisal.model.treasure.distributed;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("serial")
public class GetDistributeInfoRequest implements IMTOPDataObject{
	
	public String API_NAME = "mtop.taobao.paimai.treasure.getTreasureDistributeInfo";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;
    
    public boolean NEED_SESSION = true;
    
    /**
     * 入拍宝贝id
     */
    public long recordId = 0;
}
