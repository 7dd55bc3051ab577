/*
 * Request object for the price estimate, naming the API and version and, unlike the attribute
 * request, setting both flags to true.
 */
package com.taobao.auction.model.treasure.forum.car;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarEvalPriceRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.taobao.paimai.appraisal.getCarPrice";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	public int modelId;	//车款Id
	public int zone;	//地区代码
	public double mile;	//里程
	public String regDate;	//上牌日期
}
