/*
 * Reads the HappyNewYearForbiddenModel remote switch, which is empty by default, as a
 * '|'-separated list, and reports whether a model string contains none of its entries.
 */
package com.taobao.personal.model.gemini;

import android.text.TextUtils;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class HappyNewYearForbiddenModelSwitch extends SwitchBase {
    static Variable<String> forbiddenModelVariable = Variable.defineSwitch("HappyNewYearForbiddenModel","");

    //true代表版本不过滤
    //false代表版本过滤
    public static boolean isAllowed(String model){
        if (!TextUtils.isEmpty(forbiddenModelVariable.getValue())) {
            // For example, the value "A1|B2" with the model "XB2" gives false. When the value is
            // set, model must be non-null.
            String[] forbiddenModelArray = forbiddenModelVariable.getValue().split("\\|");
            for (String string : forbiddenModelArray) {
                if (model.contains(string))
                    return false;
            }
            return true;
        }
        return true;
    }

}
