/*
 * Carries one public int id, set by the constructor, for the inside tab that was clicked.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerInsideTabClickEvent implements IMTOPDataObject {
    public int id;

    public SellerInsideTabClickEvent(int id) {
        this.id = id;
    }
}
