/*
 * Request used by FollowingManager to fetch followed sellers; it carries no parameters, only the
 * API name, version and flags.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowingRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.seller.getUserFriends";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
}
