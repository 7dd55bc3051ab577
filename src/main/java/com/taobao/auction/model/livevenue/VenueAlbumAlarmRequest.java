/*
 * Request object that subscribes a reminder for the target given by outerId and type. Both the
 * session and ecode flags are set, and outerId starts at 0.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumAlarmRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.notification.subV3";//上传闹钟
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long outerId = 0;
	public int type;
}
