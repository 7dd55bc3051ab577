/*
 * User contact name and phone, bag, car and general category ids, and appraiser flag.
 */
package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureUserData  implements IMTOPDataObject {

  public String name;
  public String tel;
  public int bagCatId;
  public int carCatId;
  public long catId;
  public boolean appraiser;
}
