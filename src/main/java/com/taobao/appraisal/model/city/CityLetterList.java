/*
 * City list payload: the hot cities on their own, and the rest as lists under keys that the
 * TreeMap keeps sorted.
 */
package com.taobao.appraisal.model.city;

import java.util.List;
import java.util.TreeMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 一张城市列表的MAP结构的包装
 *
 */
@SuppressWarnings("serial")
public class CityLetterList implements IMTOPDataObject {

    public List<City> hots;

    public TreeMap<String, List<City>> normal;
}
