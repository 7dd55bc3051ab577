/*
 * Property with no fields beyond AbstractProperty, pinned to a fixed serialVersionUID.
 */
package com.taobao.auction.model.treasure.publish.property;

public class CityProperty extends AbstractProperty {

	private static final long serialVersionUID = -9056237986600215820L;
	
}
