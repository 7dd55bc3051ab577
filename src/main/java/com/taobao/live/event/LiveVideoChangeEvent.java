/*
 * Event pairing a video open or closed flag with an int position, both set by the constructor.
 */
package com.taobao.live.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveVideoChangeEvent implements IMTOPDataObject {
    public boolean isVideoOpen;
    public int position;

    public LiveVideoChangeEvent(boolean isVideoOpen, int position) {
        this.isVideoOpen = isVideoOpen;
        this.position = position;
    }
}
