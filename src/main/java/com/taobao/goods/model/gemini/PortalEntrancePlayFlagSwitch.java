/*
 * Decides whether an entrance shows the play tag by searching the PortalEntrancePlayFlag switch
 * value for the entrance's mark.
 */
package com.taobao.goods.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

import taobao.auction.base.util.StringUtil;

/**
 * 是否显示play标签
 */
public class PortalEntrancePlayFlagSwitch extends SwitchBase {
    static Variable<String> playFlagSwitch = Variable.defineSwitch("PortalEntrancePlayFlag", "");

    public static boolean isPlayFlag(String entranceMark) {
        if (StringUtil.isBlank(entranceMark)) {
            return false;
        }
        String value = playFlagSwitch.getValue();
        // contains does a plain substring test: for "ab,cd", the marks "ab" and "a" both match,
        // and a null value yields false.
        return value != null && value.contains(entranceMark);
    }

}
