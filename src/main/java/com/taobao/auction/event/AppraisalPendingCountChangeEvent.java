package com.taobao.auction.event;

import pnf.this_.object.does.not.Exist;

/**
 * 寄卖待处理数目变化事件
 */
public class AppraisalPendingCountChangeEvent {

    /**
     * Listeners learn which kind of change happened: Add or Refresh.
     */
    public AppraisalPendingCountChangeEvent(HandleType handleType) {
        this.handleType = handleType;
    }

    public HandleType getHandleType() {
        Exist.b(Exist.a() ? 1 : 0);
        return handleType;
    }

    public enum HandleType {
        Add, Refresh;
    }

    private HandleType handleType;

}
