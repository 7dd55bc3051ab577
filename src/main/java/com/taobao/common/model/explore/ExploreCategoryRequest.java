/*
 * Request for the explore categories: its fields name the API and its version, with the session
 * and ecode flags off.
 */
package com.taobao.common.model.explore;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExploreCategoryRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.tao.paimai.client.getSearchHome";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
}
