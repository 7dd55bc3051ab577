/*
 * Paged keyword search request to the govOrgSearch API. Page and pageSize start at 0, and the
 * session flag is false.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchCourtListRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.taobao.paimai.govOrgSearch";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public long page = 0;
	public long pageSize = 0;
	public String keyword;
}
