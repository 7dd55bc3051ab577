/*
 * Data object for one bid: the id, the alias and the price and time. It also carries flags for
 * whether the bid is the user's own and who leads, plus an optional message with its styling and
 * two title strings.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BidItem implements IMTOPDataObject {
    public String bidId;//出价id
    public String aliasName;//昵称
    public long price;//出价人出价
    public long time;//出价人出价时间

    public String bidCursor;
    public boolean isMe;//是否自己出价
    public boolean winner;//是否领先
    public boolean meIsWinner;// 主人公是领先者

    public String msg;
    public MsgParams msgParams;


    public String topTitle, bottomTitle;

    public boolean isSame(BidItem item) {
        // Returns false for a null item. Otherwise two bids match only when both bidId and
        // aliasName are equal by equals.
        return item != null && bidId.equals(item.bidId) && aliasName.equals(item.aliasName);
    }
}
