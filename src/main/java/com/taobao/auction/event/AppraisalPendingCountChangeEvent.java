/*
 * Carries one HandleType, Add or Refresh, set once in the constructor and read back through
 * getHandleType.
 */
package com.taobao.auction.event;


/**
 * 寄卖待处理数目变化事件
 */
public class AppraisalPendingCountChangeEvent {

    public AppraisalPendingCountChangeEvent(HandleType handleType) {
        this.handleType = handleType;
    }

    public HandleType getHandleType() {
        return handleType;
    }

    public enum HandleType {
        Add, Refresh;
    }

    private HandleType handleType;

}
