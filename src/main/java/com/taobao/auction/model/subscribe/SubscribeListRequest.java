/*
 * Paged request data object for the subscriptions call, needing session and ecode. pageNo and
 * pageSize both default to 0.
 */
package com.taobao.auction.model.subscribe;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeListRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.follow.getSubscribes";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long pageNo = 0;// 分页
	public long pageSize = 0;// 每页大小
}
