/*
 * Carries a single int id, set once through the constructor.
 */
package com.taobao.subscribe.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerInsideTabClickEvent implements IMTOPDataObject {
	public int id;

	public SellerInsideTabClickEvent(int id){
		this.id = id;
	}
}
