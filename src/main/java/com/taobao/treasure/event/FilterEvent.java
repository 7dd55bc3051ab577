/*
 * Event carrying a status filter and a price filter, both as strings.
 */
package com.taobao.treasure.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FilterEvent implements IMTOPDataObject{
    public String status;
    public String price;

    public FilterEvent(String status, String price) {
        this.status = status;
        this.price = price;
    }
}
