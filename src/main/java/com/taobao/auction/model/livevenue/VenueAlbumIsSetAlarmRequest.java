/*
 * Request object asking whether a reminder is already set for outerId and type, with the same
 * flags and defaults as the subscribe request.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumIsSetAlarmRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.notification.isSub";//获取闹钟
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	public long outerId = 0;
	public int type;
}
