/*
 * Request parameters for following an organization; SellerInfoManager.followSeller fills orgId and
 * sends it with both flags left true.
 */
package com.taobao.subscribe.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.follow.do";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    public String orgId = null;
}
