/*
 * Remote switch for the address of the tips configuration JSON. The default is "na", not a URL,
 * and getOhtipsJsonUrl returns it unchanged.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class OhtipsJsonUrlSwitch extends SwitchBase
{
    static Variable<String> ohtipsJsonUrlVariable = Variable.defineSwitch("ohtips_json_url", "na");

    /**
     * @return tips 配置 JSON 的地址
     */
    public static String getOhtipsJsonUrl()
    {
        return ohtipsJsonUrlVariable.getValue();
    }

}
