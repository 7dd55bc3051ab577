/*
 * Base class for list properties. Subclasses supply the element list through getList and inherit
 * flags for sectioned display and sample-image support.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.util.List;

/**
 * @ClassName: AbstractListProperty
 * @Description: 所有支持列表属性的基类
 */
public abstract class AbstractListProperty<T> extends AbstractProperty {
	public abstract List<T> getList();
	public boolean useSection 				;
	public boolean sampleImageListSupport = false;
}
