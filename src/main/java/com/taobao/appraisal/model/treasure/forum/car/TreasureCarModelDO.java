/*
 * One car model from the attribute response, exposed through Group and TextId with modelName as
 * text, modelId as id and modelGroupName as the group heading. startTime and endTime are carried
 * but not read by these methods.
 */
package com.taobao.appraisal.model.treasure.forum.car;

import com.taobao.appraisal.model.treasure.forum.Group;
import com.taobao.appraisal.model.treasure.publish.property.TextId;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarModelDO implements Group, TextId, IMTOPDataObject {
    public String modelId;
    public String modelGroupName;
    public String modelName;
    public String startTime;
    public String endTime;

    @Override
    public String text() {
        return modelName;
    }

    @Override
    public String id() {
        return modelId;
    }

    @Override
    public String groupName() {
        return modelGroupName;
    }
}
