/*
 * Holds one regular auction item returned by the detail request inside DetailWrap.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Detail implements IMTOPDataObject {
    public String id;
    public String title;
    public String picUrl;
    public long initPrice;
}
