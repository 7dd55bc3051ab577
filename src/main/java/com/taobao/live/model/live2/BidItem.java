/*
 * Data object for a won lot, holding identifiers, status, current and next price, a win flag and a
 * deposit URL.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 中标的Item
 */

public class BidItem implements IMTOPDataObject {

    public String lotNumber;
    public String buyId;
    public int status;
    public long nextPrice;
    public long currentPrice;//当前价格
    public boolean isMeWin;//当前结果是否是我竞价成功

    public String depositUrl;
}
