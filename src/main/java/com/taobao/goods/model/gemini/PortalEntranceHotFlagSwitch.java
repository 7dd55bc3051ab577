/*
 * Decides whether an entrance shows the hot tag by checking whether its mark occurs in the
 * PortalEntranceHotFlag switch value.
 */
package com.taobao.goods.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

import taobao.auction.base.util.StringUtil;

/**
 * 是否显示hot标签
 */
public class PortalEntranceHotFlagSwitch extends SwitchBase {
    static Variable<String> hotFlagSwitch = Variable.defineSwitch("PortalEntranceHotFlag", "");

    public static boolean isHotFlag(String entranceMark) {
        if (StringUtil.isBlank(entranceMark)) {
            return false;
        }
        String value = hotFlagSwitch.getValue();
        // Matching is by substring: for a value of "ab,cd", both "ab" and "b" count as present,
        // while an unset switch gives false.
        return value != null && value.contains(entranceMark);
    }

}
