/*
 * Remote switch for the fragment reveal animation. The value comes back as a raw string with
 * default "true", so callers must parse it themselves.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class NewMainActivityFragmentRevealAnimSwitch extends SwitchBase {
	
	static Variable<String> revealAnimVariable = Variable.defineSwitch("NewMainActivityFragmentRevealAnim", "true");
	
	public static String getRevealAnimValue(){
		return revealAnimVariable.getValue();
	}

}
