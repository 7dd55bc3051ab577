/*
 * Reads two string switches defined through Variable.defineSwitch, both defaulting to "false";
 * isNewsEnabled reports only the first, which is on when its value equals "true" ignoring case.
 */
package com.taobao.common.model.gemini;

import com.taobao.android.gemini.Variable;

public class NewsSwitch {
	// 方式1
	static Variable<String> myFragmentNewsSwitch = Variable.defineSwitch("MyFragmentNewsSwitch", "false");
	// 方式2
	static Variable<String> pandoraServiceSwitch = Variable.defineSwitch("PandoraServiceSwitch", "false");

	/**
	 * 当前的真实状态，方式1
	 */
	public static boolean isMyFragmentNewsSwitchOn() {
		boolean register_on = "true".equalsIgnoreCase(myFragmentNewsSwitch.getValue());
		return register_on;
	}

	/**
	 * 新消息中心入口，使用方式1
	 */
	public static boolean isNewsEnabled() {
		return isMyFragmentNewsSwitchOn();
	}
}
