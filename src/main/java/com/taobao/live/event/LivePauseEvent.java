/*
 * Event carrying a pause flag and an optional reason; the one-argument constructor leaves reason
 * null.
 */
package com.taobao.live.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LivePauseEvent implements IMTOPDataObject {
    public boolean isPause;
    public String reason;
    public LivePauseEvent(boolean isPause) {
        this.isPause = isPause;
    }
    public LivePauseEvent(boolean isPause, String reason) {
        this.isPause = isPause;
        this.reason = reason;
    }
}
