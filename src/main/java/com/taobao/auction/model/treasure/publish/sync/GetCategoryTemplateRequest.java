/*
 * Request object for fetching the publish template of one category; catId is the only payload
 * field.
 */
package com.taobao.auction.model.treasure.publish.sync;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCategoryTemplateRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.getCategoryTemplateByCatId";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public long catId;

}
