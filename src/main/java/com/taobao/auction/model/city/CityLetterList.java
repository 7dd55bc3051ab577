/*
 * Hot cities plus a TreeMap of city lists, so the map's keys iterate in sorted order.
 */
package com.taobao.auction.model.city;

import java.util.List;
import java.util.TreeMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CityLetterList implements IMTOPDataObject {
	public List<City> hots;
	public TreeMap<String, List<City>> normal;
}
