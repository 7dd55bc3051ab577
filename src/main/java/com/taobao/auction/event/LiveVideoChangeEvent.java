/*
 * Carries whether video is open and a position index, both public and set by the constructor.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveVideoChangeEvent implements IMTOPDataObject {

    public LiveVideoChangeEvent(boolean isVideoOpen, int position) {
        this.isVideoOpen = isVideoOpen;
        this.position = position;
    }

    public boolean isVideoOpen;
    public int position;
}
