/*
 * Request for one page of a seller's trend feed; cursor selects the page, and an empty cursor
 * means the first page.
 */
package com.taobao.auction.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 描述:宝贝动态请求request。
 * 
 */
public class TreasureTrendsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.follow.pmpQueryFeedByOrgId";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public String cursor;
	public int pageSize;
	public String sellerId;

}
