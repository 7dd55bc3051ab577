/*
 * Carries one public follow flag, which is false when the event is built without arguments.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowEvent implements IMTOPDataObject {
    public boolean flag;

    public FollowEvent() {
        flag = false;
    }

    public FollowEvent(boolean flag) {
        this.flag = flag;
    }
}
