/*
 * Result of the location request: the city found for the coordinates.
 */
package com.taobao.appraisal.model.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 城市定位结果包装
 *
 */
@SuppressWarnings("serial")
public class CityLocationData implements IMTOPDataObject{

    public City location;
}
