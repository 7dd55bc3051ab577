/*
 * Result of the city list request: the located city plus the grouped list.
 */
package com.taobao.appraisal.model.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 城市列表结果包装
 *
 */
@SuppressWarnings("serial")
public class CityListData implements IMTOPDataObject {

    public City location;

    public CityLetterList cityList;
}
