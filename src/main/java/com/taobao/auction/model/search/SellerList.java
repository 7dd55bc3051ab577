/*
 * Network result wrapping a Seller array and a server time.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerList implements IMTOPDataObject {

	public Seller[] items;
	public String serverTime;
}
