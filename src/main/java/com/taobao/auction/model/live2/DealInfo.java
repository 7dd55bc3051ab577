/*
 * Album deal statistics: a total, a deal count, the highest price and a percentage.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DealInfo implements IMTOPDataObject{

    public int total;
    public int dealCount;
    public long highestPrice;
    public int dealPercent;

}
