/*
 * Concrete choice property that adds nothing to the base option list.
 */
package com.taobao.appraisal.model.treasure.publish.property;

public class CommonChoiceProperty extends AbstractChoiceProperty {

}
