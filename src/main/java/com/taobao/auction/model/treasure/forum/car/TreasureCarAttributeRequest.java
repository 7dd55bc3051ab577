/*
 * Request object whose public fields give the API name, the version, two flags (both false) and
 * the brand and series ids to send.
 */
package com.taobao.auction.model.treasure.forum.car;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarAttributeRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.taobao.paimai.treasure.getCarAttributeInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	public long brandId;
	public long carSeriesId;
	
}
