/*
 * One organisation row; on header rows that SearchManager inserts, only index$ is set, holding the
 * initial.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 机构
 */
public class Seller implements IMTOPDataObject {

	public String id;
	public String name;
	public String type;
	public String initial;
	public String index$;
	public int sellerType;
	public String serverTime;
	public String userId;
}
