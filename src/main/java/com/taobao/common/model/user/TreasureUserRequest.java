/*
 * Names the treasure getUser mtop API, version 1.0, with both ecode and session required.
 */
package com.taobao.common.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureUserRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.treasure.getUser";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
