/*
 * Request data object for the treasure distribution-info call, needing session and ecode. recordId
 * stays 0 until it is set.
 */
package com.taobao.auction.model.treasure.distributed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDistributeInfoRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.getTreasureDistributeInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
	public long recordId = 0;
}
