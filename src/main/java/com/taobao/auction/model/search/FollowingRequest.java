/*
 * Request for the followed-seller list; it is the only request here that sets both the session and
 * ecode flags to true.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowingRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.seller.getUserFriends";
    public String VERSION = "1.0";
    private boolean NEED_SESSION = true;
    public boolean NEED_ECODE = true;
}
