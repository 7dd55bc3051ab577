/*
 * Root of every dynamic item property. It is serializable and usable as an MTOP data object, and
 * each instance records its concrete class name in type, alongside a title and a key.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;


/**
 * @ClassName: AbstractProperty
 * @Description: 宝贝详情动态属性的基类，包括可编辑的、可选择的属性
 */
public abstract class AbstractProperty implements Serializable, IMTOPDataObject {
	/**
	 * 类型名称，即实际子类的类名
	 */
	public String type = this.getClass().getName();

	/**
	 * No int is larger than this default, so an unset sequence is never below any value that was
	 * set.
	 */
	public int showSequence = Integer.MAX_VALUE; // 显示次序
	public String getShowTitle() {
		return showTitle;
	}
	public String showTitle="";
	public String key = ""; // 属性key
}
