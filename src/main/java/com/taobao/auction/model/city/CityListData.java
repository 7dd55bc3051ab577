/*
 * Full city list plus a location city, used as one response and one cache entry.
 */
package com.taobao.auction.model.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityListData implements IMTOPDataObject {
	public CityLetterList cityList;
	public City location;
}
