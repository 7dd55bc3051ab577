/*
 * Remote switch for the path of the item detail page, defined with a relative default;
 * getItemDetailPath returns the current value.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class ItemDetailPathSwitch extends SwitchBase{

	static Variable<String> itemDetailPathVariable = Variable.defineSwitch("itemDetailPath", "/paimai/detail/detailV2.html");
	
	public static String getItemDetailPath(){
		return itemDetailPathVariable.getValue();
	}
	
}
