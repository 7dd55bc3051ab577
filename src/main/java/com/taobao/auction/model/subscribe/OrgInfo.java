/*
 * Organization entry of the subscription list, carried in SubscribeInfo.items and wrapped by
 * Subscribe rows.
 */
package com.taobao.auction.model.subscribe;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrgInfo implements IMTOPDataObject {

	public long orgId;
	public String orgName;
	public String picUrl;
	public String orgDesc;
	public boolean hasFeed;
	public int orgType;
	public long time;
	public long timeOffset;
}
