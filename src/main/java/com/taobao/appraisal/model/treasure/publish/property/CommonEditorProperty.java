/*
 * Concrete editor property with only the base hint and layout flag.
 */
package com.taobao.appraisal.model.treasure.publish.property;

public class CommonEditorProperty extends AbstractEditorProperty {

}
