/*
 * Property with no fields beyond the base, fixing its serialization version.
 */
package com.taobao.appraisal.model.treasure.publish.property;

public class CityProperty extends AbstractProperty {

	private static final long serialVersionUID = -9056237986600215820L;

}
