/*
 * Carries a show flag, a tab id and a height; the only constructor overwrites the
 * Integer.MAX_VALUE default of height.
 */
package com.taobao.subscribe.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerTabEvent implements IMTOPDataObject {
	public int height = Integer.MAX_VALUE;
	public boolean show;
	public int tabId;

	public SellerTabEvent(boolean show, int tabId, int height){
		this.show = show;
		this.tabId = tabId;
		this.height = height;
	}
}
