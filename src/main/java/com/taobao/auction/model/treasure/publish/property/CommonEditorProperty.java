package com.taobao.auction.model.treasure.publish.property;

/**
 * @ClassName: CommonEditorProperty
 * @Description: 通用编辑属性
 */
public class CommonEditorProperty extends AbstractEditorProperty{

}
