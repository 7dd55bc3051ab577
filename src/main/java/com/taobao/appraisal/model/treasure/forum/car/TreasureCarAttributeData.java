/*
 * Payload of the car attribute response: the series list and the model list, the latter cleared by
 * the manager when no series id was sent.
 */
package com.taobao.appraisal.model.treasure.forum.car;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarAttributeData implements IMTOPDataObject {
    public List<TreasureCarSeriesDO> carSeries;
    public List<TreasureCarModelDO> carModels;
}
