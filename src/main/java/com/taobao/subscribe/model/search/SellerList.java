/*
 * List wrapper for seller, court and following results: items plus a server time string.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerList implements IMTOPDataObject {
	public Seller[] items;
	public String serverTime;
}
