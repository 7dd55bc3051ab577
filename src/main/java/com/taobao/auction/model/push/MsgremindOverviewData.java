/*
 * Payload telling whether new feeds exist, the new message count, and server time.
 */
package com.taobao.auction.model.push;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgremindOverviewData implements IMTOPDataObject {

  public boolean hasNewFeeds;
  public int newMsgCnt;
  public String serverTime;
}
