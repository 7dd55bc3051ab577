/*
 * Serializable response for the auction-list request, holding its result as a list of BriefItem
 * entries.
 */
package com.taobao.subscribe.model.follow;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAuctionListResponse implements Serializable, IMTOPDataObject {
	
	public List<BriefItem> result;
	
	
}
