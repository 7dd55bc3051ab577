/*
 * Pages through venues from a start date, where 0 means today as commented; defaults are page 1
 * and 5 per page, with the session flag set.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp2.getVenueList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;


    /**
     * 起始日期：0从当天开始算
     */
    public long startDate =0;

    /**
     * 页码
     */
    public int page =1;

    /**
     * 每页数量
     */
    public int pageSize =5;
}
