/*
 * Event carrying a HandleType, Add or Refresh, fixed at construction and read back through
 * getHandleType; a null type is stored as given.
 */
package com.taobao.common.event;

/**
 * use when pending list count change
 */

public class AppraisalPendingCountChangeEvent {

    public enum HandleType {
        Add,
        Refresh,
    }

    private HandleType handleType;

    public AppraisalPendingCountChangeEvent(HandleType type) {
        this.handleType = type;
    }

    public HandleType getHandleType() {
        return this.handleType;
    }
}
