/*
 * Base for publish properties whose value is picked from a mutable list of text and id options.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选择的Property
 */
public abstract class AbstractChoiceProperty extends AbstractProperty {
    
    public List<TextIdDO> choiceList = new ArrayList<TextIdDO>();         //用于存放option
  
    public List<TextIdDO> getChoiceList() {
        return choiceList;
    }
}
