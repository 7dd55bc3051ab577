/*
 * One item inside a trend entry: its id, title, picture URL, current price and server time.
 */
package com.taobao.subscribe.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsItems implements IMTOPDataObject {
	public long currentPrice;
	public long itemId;
	public String picUrl;
	public String serverTime;
	public String title;
}
