/*
 * Server reply holding the three share addresses that ClientConfigsManager caches.
 */
package com.taobao.common.model.clientConfigs;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ClientConfigsResult implements IMTOPDataObject  {
	public String shortLinkHost;
	public String shareJumpUrl;
	public String sharePortalUrl;
}
