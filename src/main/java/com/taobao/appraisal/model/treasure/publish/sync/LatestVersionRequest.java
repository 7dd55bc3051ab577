/*
 * Request descriptor for the latest-versions API, carrying only the fixed API name, version and
 * flags and no parameters.
 */
package com.taobao.appraisal.model.treasure.publish.sync;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LatestVersionRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.paimai.treasure.getLatestVersionByCatId";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

}
