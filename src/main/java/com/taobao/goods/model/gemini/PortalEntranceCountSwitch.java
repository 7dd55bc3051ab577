/*
 * Reads the portal entrance count from the PortalEntranceCount switch and keeps the result between
 * 3 and 5.
 */
package com.taobao.goods.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class PortalEntranceCountSwitch extends SwitchBase {
    static Variable<String> countSwitch = Variable.defineSwitch("PortalEntranceCount", "3");

    public static int getCount() {
        // For example, "7" gives 5 and "1" gives 3. A null or non-numeric value makes parseInt
        // throw, so the default of 3 stays.
        int count = 3;
        try {
            count = Integer.parseInt(countSwitch.getValue());
        } catch (NumberFormatException e) {
        }
        if (count < 3) {
            count = 3;
        }
        if (count > 5) {
            count = 5;
        }
        return count;
    }

}
