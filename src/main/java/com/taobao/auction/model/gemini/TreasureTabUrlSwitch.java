/*
 * Remote switch for the page path the treasure tab loads. It is defined with a relative
 * category-page default carrying hide=1, and getTreasureTabUrl returns the current value.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

/**
 * 拍宝Tab 使用的页面地址 设置
 */
public class TreasureTabUrlSwitch extends SwitchBase {

	static Variable<String> treasureTabUrlVariable = Variable.defineSwitch("tab_treasure_url",
			"/paimai/v3/category.html?hide=1");

	/**
	 * @return 拍宝Tab 使用的页面地址
	 */
	public static String getTreasureTabUrl() {
		return treasureTabUrlVariable.getValue();
	}

}
