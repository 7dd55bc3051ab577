/*
 * Carries a pause flag and an optional reason. The reason stays null when the one-argument
 * constructor is used.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LivePauseEvent implements IMTOPDataObject {

    public boolean isPause;

    public LivePauseEvent(boolean isPause, String reason) {
        this.isPause = isPause;
        this.reason = reason;
    }

    public LivePauseEvent(boolean isPause) {
        this.isPause = isPause;
    }

    public String reason;
}
