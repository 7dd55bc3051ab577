/*
 * Response payload listing car models and series; the attribute manager nulls carModels when no
 * series id was given.
 */
package com.taobao.auction.model.treasure.forum.car;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarAttributeData implements IMTOPDataObject{
	public List<TreasureCarModelDO> carModels;
	public List<TreasureCarSeriesDO> carSeries;
}
