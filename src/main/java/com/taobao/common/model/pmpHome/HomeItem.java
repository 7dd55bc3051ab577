/*
 * Holds one auction album from the pmp home response: its H5 link and id, seller, amount and
 * counters, start and end times as strings, status code with its text, banner, mobile link, sort
 * value and server time.
 */
package com.taobao.common.model.pmpHome;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeItem implements IMTOPDataObject {

	public String albumH5Url;
    public String albumId;
    
    public String title;
    public String sellerId;
    public String sellerNick;
    public String amount;
    public int volume;
    
    public int onlookerNum;
    public int applyNum;
    public int bidCount;
    
    public String startTime;
    public String endTime;

    public int status;
    public String statusStr;
    public int itemNum;
    public String bannerUrl;
    public String mobileActiveLink;
    public int sort;
    
    public long serverTime;
    
}
