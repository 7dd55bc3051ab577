/*
 * Request fields for the preview page call. snapshot joins the API name, version, date, category
 * ids, page and page size into one line for logging.
 */
package com.taobao.goods.module.preview;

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

	public String snapshot() {
		return "API_NAME:" + API_NAME + ", VERSION:" + VERSION + ", date:"
				+ date + ", catIds:" + catIds + ", page:" + page + ", pageSize:"
				+ pageSize;
	}

}
