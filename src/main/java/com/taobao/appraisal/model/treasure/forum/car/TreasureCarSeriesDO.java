/*
 * One car series from the attribute response, exposed through Group and TextId with seriesName as
 * text, seriesId as id and seriesGroupName as group name, the same mapping TreasureCarModelDO
 * uses.
 */
package com.taobao.appraisal.model.treasure.forum.car;

import com.taobao.appraisal.model.treasure.forum.Group;
import com.taobao.appraisal.model.treasure.publish.property.TextId;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarSeriesDO implements Group, TextId, IMTOPDataObject {
    public String seriesId;
    public String seriesGroupName;
    public String seriesName;

    @Override
    public String text() {
        return seriesName;
    }

    @Override
    public String id() {
        return seriesId;
    }

    @Override
    public String groupName() {
        return seriesGroupName;
    }
    
}
