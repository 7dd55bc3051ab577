package com.taobao.auction.model.treasure.publish.property;

/**
 * @ClassName: CommonChoiceProperty
 * @Description: 通用选择属性
 */
public class CommonChoiceProperty extends AbstractChoiceProperty{

}
