/*
 * One seller or court entry. SearchManager groups entries by initial and sets index$ only on the
 * header entries it inserts.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Seller implements IMTOPDataObject {
	public String id;
	public String name;
	public String userId;
    public int sellerType;
    public String type;
    public String initial;
    public String index$;
    public String serverTime;
}
