/*
 * One album entry in a preview listing, with ids, links, title, seller, status, time range and
 * counters as they arrive in a response.
 */
package com.taobao.goods.module.preview;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreviewItem implements IMTOPDataObject {

	public String albumId;

	public String albumH5Url;

	public String bannerUrl;

	public String title;

	public String sellerId;

	public String sellerNick;

	public int status;

	public String statusStr;

	public int itemNum;

	public int sort;

	public int amount;

	public String startTime;

	public String endTime;

	public int bidCount;
	
	public int onlookCount;
	
	public int volume;
	
	public int applyNum;

}
