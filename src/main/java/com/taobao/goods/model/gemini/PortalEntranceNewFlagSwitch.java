/*
 * Decides whether an entrance shows the new tag by looking for its mark inside the
 * PortalEntranceNewFlag switch value.
 */
package com.taobao.goods.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

import taobao.auction.base.util.StringUtil;

/**
 * 是否显示new标签
 */
public class PortalEntranceNewFlagSwitch extends SwitchBase {
    static Variable<String> newFlagSwitch = Variable.defineSwitch("PortalEntranceNewFlag", "");

    public static boolean isNewFlag(String entranceMark) {
        if (StringUtil.isBlank(entranceMark)) {
            return false;
        }
        String value = newFlagSwitch.getValue();
        // Any substring matches: for a value of "ab,cd", the marks "cd" and "c" both return true,
        // and a null value returns false.
        return value != null && value.contains(entranceMark);
    }

}
