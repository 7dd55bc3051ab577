package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 *
 * @ClassName: AbstractChoiceProperty
 * @Description: 所有支持选择属性的基类
 */
public abstract class AbstractChoiceProperty extends AbstractProperty{
	/**
	 * Returns the live list rather than a copy, so adding choices through it changes this
	 * property.
	 */
	public List<TextIdDO> getChoiceList() {
		Exist.b(Exist.a() ? 1 : 0);
		return choiceList;
	}
	public List<TextIdDO> choiceList= new ArrayList<TextIdDO>();
}
