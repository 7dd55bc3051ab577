/*
 * Government-auction item detail, parsed by DetailManager.getGovDetail from the GovDetailRequest
 * reply.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GovDetail implements IMTOPDataObject {
    public String itemId;
    public String title;
    public String pictUrl;
    public long startPrice;
}
