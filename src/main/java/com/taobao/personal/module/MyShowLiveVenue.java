package com.taobao.personal.module;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class MyShowLiveVenue extends SwitchBase {
	static Variable<String> liveVenueVariable = Variable.defineSwitch("my_show_live_venue", "false");
	
	/**
	 * @return String, live venue switch value<br>
	 * true mean enable<br>
	 * false mean disable<br>
	 */
	public static String getLiveVenueValue() {
		// Returns the raw switch string without parsing; it is "false" when the switch gives no
		// value.
		String switchValue = liveVenueVariable.getValue();
		return switchValue;
	}
}
