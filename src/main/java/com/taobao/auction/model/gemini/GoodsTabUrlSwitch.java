/*
 * Remote switch for the page path the goods tab loads. It is defined with a relative default path
 * carrying a hide=1 query parameter, and getGoodsTabUrl returns the current value.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

/**
 * 商品Tab 使用的页面地址 设置
 */
public class GoodsTabUrlSwitch extends SwitchBase
{
    static Variable<String> goodsTabUrlVariable = Variable.defineSwitch("tab_goods_url", "/app/auction/www/index.html?hide=1");

    /**
     *
     *  @return  商品Tab 使用的页面地址
     */
    public static String getGoodsTabUrl()
    {
        return goodsTabUrlVariable.getValue();
    }

}
