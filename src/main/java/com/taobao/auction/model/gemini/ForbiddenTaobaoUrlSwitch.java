/*
 * Remote switch holding the URL prefix that navigation must not go to. It is defined with an
 * empty-string default, and its getter returns the current value.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class ForbiddenTaobaoUrlSwitch extends SwitchBase
{

    static Variable<String> forbiddenTaobaoUrlVariable = Variable.defineSwitch("forbiddenTaobaoUrl", "");

    /**
     *
     *  @return  禁止跳转的url前缀
     */
    public static String getForbiddenTaobaoUrl()
    {
        return forbiddenTaobaoUrlVariable.getValue();
    }

}
