/*
 * MTOP request for the message-reminder overview API at version 1.0, with NEED_ECODE and
 * NEED_SESSION both true.
 */
package com.taobao.auction.model.push;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgremindOverviewRequest implements IMTOPDataObject {

  public String API_NAME = "mtop.taobao.paimai.msgremind.overview";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = true;
  public boolean NEED_SESSION = true;
}
