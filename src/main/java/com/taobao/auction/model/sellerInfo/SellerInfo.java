/*
 * Seller profile returned by the seller-info request, and cached as JSON by SellerInfoManager.
 */
package com.taobao.auction.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class SellerInfo implements Cloneable, IMTOPDataObject {

	public String id;
	public int sellerType;
	public String name;
	public String headUrl;
	public String desc;
	public boolean follow;
	public int fansCnt;
	public int auctionCnt;
	public String authenticateIcon;
	public String authenticateDesc;
	public String serverTime;
	public int spreadType;
	public boolean self;
	public int albumCnt;
	public String type;
	public String settlerCats;
	
	@Override
	public Object clone() {
		SellerInfo info = null;
		// Gives a shallow copy, so every field is copied as is. If super.clone throws, the stack
		// trace is printed and null is returned.
		try {
			info = (SellerInfo)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return info;
	}

}
