package com.taobao.live.model.live2.apush;

import com.taobao.live.model.live2.Foregift;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One push record. PushManager drops item, album, nextAlbum, bid or msg when id is not above the
 * last id seen for that part; foregift and bidMsg are never dropped.
 */
public class PushInfo implements IMTOPDataObject {
    /**
     * tp
     * 2	      开拍
     3	      敲定成交
     4	      流拍
     16	  修改加价幅度
     17	  修改延迟时长
     19	  激励式加价结束，准备开始拍卖计时器
     20	  激励式加价模式下，关闭计时器
     21	  激励式加价模式下，关闭延迟时间计时器
     22	  激励式加价模式，流拍重新开始
     23	  激励式加价计时流型，每次倒计时前，告诉前端用哪条话术
     34	  货品主推
     35	  结束定金锁定，页面取消锁定状态，清空提货码数据
     36	  延长拍卖时间
     37	  管理员关闭
     38	  改延迟有效次数
     61	  商品下一轮开拍
     65	  提示开始倒计时，在倒计时（>1）的时间内，加价，记录潜在穿透状态，不在当验订单
     66	  ...内部调用值
     67	  网络问题同步，给主播提示，不需推送
     68	  出价未达起拍价
     69	  竞拍出价未达最小加价幅度
     */
    public long tp;
    /**
     * 商品推送
     */
    public  ItemPush item;
    /**
     * 消息
     */
    public  MsgOverItem msg;
    /**
     *当前的专场数据，主播端可能用到
     */
    public  AlbumPush album;
    /**
     *下一个专场
     */
    public  AlbumPush nextAlbum;
    /**
     *出价信息分别表示竞买人信息、大出帐加价。。。
     */
    public Bid bid;
    /**
     *消息（聊天、成交，订单等信息）
     */
    public  BidMsg bidMsg;
    public  Foregift foregift;
    public long id;
}
