package com.taobao.personal.module.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class MyFragmentShowMyTreasureSwitch extends SwitchBase {
	// 关闭宝贝
	static Variable<String> treasureVariable = Variable.defineSwitch("MyFragmentShowMyTreasure", "false");
	
	/**
	 * @return String, 我的收藏是否显示我的宝贝<br>
	 * true means enable<br>
	 * false means disable<br>
	 */
	public static String getTreasureSwitchValue() {
		// Returns the raw switch string without parsing; the default "false" keeps the entry
		// disabled.
		String value = treasureVariable.getValue();
		return value;
	}
}
