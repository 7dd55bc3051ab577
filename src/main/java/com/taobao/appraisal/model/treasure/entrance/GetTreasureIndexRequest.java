/*
 * Request object for the treasure index call, naming the API and version, with NEED_ECODE and
 * NEED_SESSION false.
 */
package com.taobao.appraisal.model.treasure.entrance;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTreasureIndexRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.getTreasureIndex";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
}
