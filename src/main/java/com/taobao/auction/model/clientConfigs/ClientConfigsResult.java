/*
 * Response data holding the three URLs that ConfigAsyncTask saves to preferences.
 */
package com.taobao.auction.model.clientConfigs;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ClientConfigsResult implements IMTOPDataObject {
    public String shortLinkHost;
    public String shareJumpUrl;
    public String sharePortalUrl;

}
