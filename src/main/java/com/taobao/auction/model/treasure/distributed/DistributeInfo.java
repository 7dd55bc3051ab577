/*
 * Distribution details of a treasure record: submit time, organization, appraiser, picture, and
 * the treasure's id and description.
 */
package com.taobao.auction.model.treasure.distributed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DistributeInfo implements IMTOPDataObject {

	public long submitTime;
	public String orgName;
	public String orgPic;
	public String appraiserNo;
	public String appraiserName;
	public String pic;
	public long treasureId;
	public String treasureDesc;
}
