/*
 * Poll response with a result code, the loop time, the current item, upcoming items, bid and
 * message lists, the venue status and the next album id. The int constants name the result states.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PollLive implements IMTOPDataObject {

    public int code;
    public long loopTime;
    public CurrentItem current;//当前宝贝信息:字段见CurrentItem
    public NextItem[] nextAuctions;//下面宝贝列表,字段自见NextItem


    public BidItem[] bidList;//出价列表:(字段自见BidItem)
    public Msg[] msgList;
    public int venueStatus;//0未开始。1进行中。2已结束
    public String nextAlbumId;//下个专场id

    /**
     * VENUE_END (7) and VENUE_STATUS_END (2) both mean the venue ended. The 2 follows the
     * venueStatus scale described above.
     */
    public final static int VENUE_END=7;//当前看台已结束
    public final static int VENUE_STATUS_END=2;//当前看台已结束
    public final static int ERROR=-1;
    public final static int ITEM_SWITCH=1;
    public final static int ITEM_PRICE_CHANGE=2;
    public final static int ITEM_PRICE_NOT_CHANGE=3;
    public final static int ALBUM_WAIT=4;//专场即将开始
    public final static int ALBUM_END=5;//专场结束，拉去专场数据 code=5;
    public final static int ALBUM_END_NOT_2_NEXT=6;//专场结束，不拉去专场数据 code=6;
    public final static int ALBUM_START_BUT_NO_ITEM=8;//专场开始，但无开拍宝贝



}
