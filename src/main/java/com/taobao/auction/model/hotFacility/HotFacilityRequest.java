/*
 * MTOP request for the recommended-sellers API at version 1.0, with NEED_ECODE true and
 * NEED_SESSION left at its default false.
 */
package com.taobao.auction.model.hotFacility;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotFacilityRequest implements IMTOPDataObject {

  public String API_NAME = "mtop.taobao.paimai.seller.getRecommendSellers";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = true;
  private boolean NEED_SESSION;
}
