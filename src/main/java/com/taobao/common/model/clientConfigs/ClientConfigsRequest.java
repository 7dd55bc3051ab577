/*
 * Request for client configs: its fields give the API name, its version and the session and ecode
 * flags.
 */
package com.taobao.common.model.clientConfigs;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ClientConfigsRequest implements IMTOPDataObject  {
	public String API_NAME = "mtop.taobao.paimai.getClientConfigs";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
}
