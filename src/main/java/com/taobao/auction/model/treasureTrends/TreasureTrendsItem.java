/*
 * One item shown inside a trend entry, with its picture, current price, status and album.
 */
package com.taobao.auction.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 描述:宝贝动态详情
 * 
 */
public class TreasureTrendsItem implements IMTOPDataObject {
	public long itemId;
	public int type;
	public String picUrl;// 图片
	public long currentPrice;
	public int status;
	public long albumId;
	public String serverTime;

}
