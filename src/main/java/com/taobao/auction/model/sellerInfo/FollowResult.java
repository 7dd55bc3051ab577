/*
 * Response body shared by the follow and cancel-follow calls.
 */
package com.taobao.auction.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowResult implements IMTOPDataObject {
	
	public boolean result;

}
