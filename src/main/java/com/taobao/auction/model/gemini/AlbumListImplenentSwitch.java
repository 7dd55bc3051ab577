/*
 * Remote switch choosing the album list implementation, defined with default "native".
 * isH5Implement is true only when the value is exactly "h5".
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class AlbumListImplenentSwitch extends SwitchBase{

	static Variable<String> albumListVariable = Variable.defineSwitch("AlbumListImplenent", "native");
	
	public static boolean isH5Implement(){
		return "h5".equals(albumListVariable.getValue());
	}
}
