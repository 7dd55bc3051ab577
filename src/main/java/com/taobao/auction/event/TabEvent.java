/*
 * Carries a tab id that is set when the event is constructed.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TabEvent implements IMTOPDataObject {

    public int tabId;

    public TabEvent(int tabId) {
        this.tabId = tabId;
    }
}
