/*
 * Request parameters for undoing a follow: the API name, version, both flags set to true and the
 * orgId that SellerInfoManager.cancelFollowSeller fills in.
 */
package com.taobao.subscribe.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CancleFollowRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.follow.cancel";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    public String orgId = null;
}
