/*
 * Request carrying the month and node id string for the notice count query, sent without ecode;
 * NEED_SESSION is private and keeps its default of false.
 */
package com.taobao.auction.model.notice;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NoticeCountRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.getAlbumNoticeCount";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION;

	public String month;
	public String catIds;
	
}
