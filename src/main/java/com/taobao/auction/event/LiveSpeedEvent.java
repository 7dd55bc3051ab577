/*
 * Wraps a LiveSpeed together with an isReal flag. Both are public and are set once by the
 * constructor.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.live.LiveSpeed;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 出价提醒事件
 */
public class LiveSpeedEvent implements IMTOPDataObject {

    public LiveSpeedEvent(LiveSpeed liveSpeed, boolean isReal) {
        this.liveSpeed = liveSpeed;
        this.isReal = isReal;
    }

    //消息体
    public LiveSpeed liveSpeed;
    public boolean isReal;

}
