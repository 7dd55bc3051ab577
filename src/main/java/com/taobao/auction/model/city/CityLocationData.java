/*
 * Response data for a location lookup: the city found for the coordinates.
 */
package com.taobao.auction.model.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityLocationData implements IMTOPDataObject{
	public City location;
}
