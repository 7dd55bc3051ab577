/*
 * Request payload for the WOP upgrade check; the update checker sets only tbUid, so location stays
 * an empty string.
 */
package com.taobao.auction.component.update.wop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WopVersionRequest implements IMTOPDataObject {
  public String API_NAME = "mtop.taobao.wireless.wop.check.upgrade.package";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;
  public String tbUid = "";
  public String location = "";
}
