/*
 * List property of text/id items. getList returns the public list field itself, which starts empty
 * for each instance.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;


/**
 *
 * @ClassName: TextIdListProperty
 * @Description: 文字列表属性
 */
public class TextIdListProperty extends AbstractListProperty<TextIdDO> {
	@Override
	public List<TextIdDO> getList() {
		return list;
	}
    public List<TextIdDO> list = new ArrayList<TextIdDO>();
}
