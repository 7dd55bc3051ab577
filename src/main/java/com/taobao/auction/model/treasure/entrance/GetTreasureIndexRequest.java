/*
 * Describes the call that fetches the treasure entrance units; it carries no parameters and sets
 * both flags false.
 */
package com.taobao.auction.model.treasure.entrance;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTreasureIndexRequest implements IMTOPDataObject {
    public String API_NAME  = "mtop.taobao.paimai.treasure.getTreasureIndex";
    public String VERSION   = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
