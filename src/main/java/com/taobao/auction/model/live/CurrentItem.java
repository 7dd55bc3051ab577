package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CurrentItem implements IMTOPDataObject {
    public String auctionId;//宝贝id
    public int index;//顺序,0为第一个位置
    public String title;//宝贝名称
    public String auctionNo;//拍卖总会宝贝编号
    public String picUrl;//宝贝图片连接
    public long initPrice;//起拍价
    public long postageFee;//物流
    public String commissionPercent;//佣金
    public long currentPrice;//当前价格
    public long[] nextPrice;//定制加价幅度,可能为空
    public BidItem winnerBid;//当前最高价出价对象
    public boolean paidForegift;//是否缴纳保证金
    public String canNotBidMsg;//不能出价原因

    public boolean canBid;//能否出价
    public int status;
    public boolean comingEnd;

    /**
     * Status codes skip 3 and 5: ABORTIVE is 4 and PAUSE is 6, so status is not a contiguous
     * range.
     */
    public final static int WAIT = 0;//等待开始
    public final static int ING = 1;//拍卖中
    public final static int END = 2;//拍卖成功(有人出价)
    public final static int ABORTIVE = 4;//拍卖流拍(无人出价)
    public final static int PAUSE=6;//暂停
}
