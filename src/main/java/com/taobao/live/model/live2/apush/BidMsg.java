/*
 * Chat or deal message block in a push, made of text lines and color values; PushManager sets its
 * id from the push's id and keeps every one without removing duplicates.
 */
package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BidMsg implements IMTOPDataObject {
    //专场未开始
    public final static int LOCAL_MESSAGE_ALBUM_NOT_START=-1;
    //报名信息
    public final static int LOCAL_MESSAGE_ALBUM_FOREGIFT=6;
    public long id;
    public int[] clrs;
    public Msg[] list;
    /**
     * 10	成交喊话配置
     20	保证金相关的提示
     61	本场此轮无订单提示
     62	不限价投屏后，提示用户可挑选加价  presenter.HADRedDot 主播小红点
     */
    public int tp;
    /**
     * 是否本场不参与订单
     */
    public boolean isNoOrder;
    /**
     * 是否删除
     */
    public int del;
}
