/*
 * Wraps the array of HotFacility entries returned in the result field.
 */
package com.taobao.auction.model.hotFacility;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotFacilityList implements IMTOPDataObject {

  public HotFacility[] result;
}
