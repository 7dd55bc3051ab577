/*
 * Carries a status string and a price string, both public and set together by the constructor.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FilterEvent implements IMTOPDataObject {

    public FilterEvent(String status, String price) {
        this.status = status;
        this.price = price;
    }

    public String status;
    public String price;
}
