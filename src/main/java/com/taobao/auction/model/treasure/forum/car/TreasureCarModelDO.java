/*
 * One car model entry exposed through TextId and Group: text is the model name, id the model id
 * and groupName the model group name. startTime and endTime are not read here.
 */
package com.taobao.auction.model.treasure.forum.car;

import com.taobao.auction.model.treasure.forum.Group;
import com.taobao.auction.model.treasure.publish.property.TextId;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarModelDO implements Group, TextId, IMTOPDataObject{
	public String modelId;
	public String modelName;
	public String modelGroupName;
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
