/*
 * MTOP request for the app register API at version 1.0, NEED_ECODE true, NEED_SESSION false.
 */
package com.taobao.auction.model.register;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RegisterRequest implements IMTOPDataObject {

  public String API_NAME = "mtop.taobao.paimai.app.register";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = true;
  private boolean NEED_SESSION;
}
