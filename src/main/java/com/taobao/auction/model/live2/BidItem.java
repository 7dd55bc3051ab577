/*
 * Carries one lot's bid state as plain fields: current and next price, status, lot number, deposit
 * link and the isMeWin flag.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BidItem implements IMTOPDataObject {

    public String buyId;
    public String lotNumber;
    public boolean isMeWin;
    public long nextPrice;
    public int status;
    public String depositUrl;
    public long currentPrice;

}
