/*
 * Reads the ShowHappyNewYearPage remote switch, whose default is "false", and is enabled only when
 * the value equals "true", ignoring case.
 */
package com.taobao.personal.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class HappyNewYearPageSwitch extends SwitchBase {
    static Variable<String> pageVariable = Variable.defineSwitch("ShowHappyNewYearPage","false");

    public static boolean isEnabled(){
            return "true".equalsIgnoreCase(pageVariable.getValue());
    }
}
