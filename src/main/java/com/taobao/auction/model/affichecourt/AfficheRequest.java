/*
 * Request object for the notice list call; userId carries the court id passed by AfficheManager,
 * with pageNo and pageSize for paging.
 */
package com.taobao.auction.model.affichecourt;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AfficheRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.GovauctionMTopListService.getNoticeList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String userId;
    public int pageNo;
    public int pageSize;
}
