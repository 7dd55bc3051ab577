/*
 * Base class for editable properties, carrying an input hint and a same-line flag. getHint turns a
 * null hint into an empty string.
 */
package com.taobao.auction.model.treasure.publish.property;


/**
 *
 * @ClassName: AbstractEditorProperty
 * @Description: 所有支持输入(编辑)属性的基类
 */
public abstract class AbstractEditorProperty extends AbstractProperty{
	
	public String getHint() {
		return hint!=null?hint:"";
	}
	
	public String hint 				;//输入提示
	public boolean isInSameLine 	;//是否跟其他属性在同一行	
}
