/*
 * Plain MTOP data object for one seller entry: id, type, name, description, image URL, follow and
 * self flags, server time, seller type and fan count.
 */
package com.taobao.auction.model.hotFacility;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotFacility implements IMTOPDataObject {

  public String id;
  public String type;
  public String name;
  public String desc;
  public String headUrl;
  public boolean follow;
  public boolean self;
  public String serverTime;
  public int sellerType;
  public int fansCnt;
}
