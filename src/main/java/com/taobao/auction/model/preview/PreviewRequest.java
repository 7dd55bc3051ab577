/*
 * Request parameters for the preview query: API name, version, flags, and the date, category ids,
 * page and page size that PreviewManager fills in.
 */
package com.taobao.auction.model.preview;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreviewRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.getAlbumNoticeV2";
	public String VERSION = "1.0";
	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
	public String date;
	public String catIds;
	public int page;
	public int pageSize;
	
	/**
	 * Builds a one-line text of these fields for debug logging, leaving out both flags.
	 */
	public String snapshot(){
		
		 return "API_NAME:" + API_NAME + ", VERSION:" + VERSION + ", date:" + date
	                + ", catIds:" + catIds + ", page:" + page + ", pageSize:" + pageSize;
	}
}
