/*
 * Data object for one auction item in an album: identity and text, current, next, start and
 * reserve prices, picture size, status and order, a time window, a detail page link and an options
 * bit field.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumItem implements IMTOPDataObject {
	public String no;
	public String id;
	public String title;
	public String desc;

	public long price;
	public long nextPrice;
	/**
	 * 起始价
	 */
	public long startPrice;

	/**
	 * 保留价
	 */
	public long reservePrice;

	public String picUrl;
	public int picWidth;
	public int picHeight;

	public boolean apply;
	public int status;
	public int index;

	public int cancelType;

	public long startTime;
	public long endTime;

	public String wapDetailUrl;

	public long options;
	/**
	 * A one-bit mask within the long options field.
	 */
	public static final long OPTIONS_BYPASS = 0x00001000;
}
