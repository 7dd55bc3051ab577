/*
 * Base class for selectable properties. Each instance owns a mutable list of text/id options that
 * starts empty, and getChoiceList returns that same list.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;


/**
 *
 * @ClassName: AbstractChoiceProperty
 * @Description: 所有支持选择属性的基类
 */
public abstract class AbstractChoiceProperty extends AbstractProperty{
	public List<TextIdDO> getChoiceList() {
		return choiceList;
	}
	public List<TextIdDO> choiceList= new ArrayList<TextIdDO>();
}
