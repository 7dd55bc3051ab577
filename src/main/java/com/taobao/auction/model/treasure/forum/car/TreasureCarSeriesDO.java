/*
 * One car series entry exposed through TextId and Group, mapping text, id and groupName onto the
 * series name, id and group name.
 */
package com.taobao.auction.model.treasure.forum.car;

import com.taobao.auction.model.treasure.forum.Group;
import com.taobao.auction.model.treasure.publish.property.TextId;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarSeriesDO implements Group, TextId, IMTOPDataObject {

	public String seriesId;
	public String seriesName;
	public String seriesGroupName;
	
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
