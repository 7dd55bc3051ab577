/*
 * Request fields for the notice-count call: API name, version and flags, plus the month and
 * category ids that the caller sets.
 */
package com.taobao.goods.module.notice;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NoticeCountRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.getAlbumNoticeCount";

	public String VERSION = "1.0";

	private boolean NEED_SESSION;

	public boolean NEED_ECODE = false;

	public String month;

	public String catIds;

}
