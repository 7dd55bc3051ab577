/*
 * One group of organizations in the subscription response, with its tab name, total count, server
 * time and the group's items.
 */
package com.taobao.auction.model.subscribe;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeInfo implements IMTOPDataObject {

	public static final int TYPE_TUIGUANG = 1;
	public static final int TYPE_TUIJIAN = 2;
	public static final int TYPE_GUANZHU = 3;
	public int type;//1. 推广机构、 2、 推荐机构 3 ，关注机构
	public String tapName;
	public int totalNum;
	public long serverTime;
	public List<OrgInfo> items;

}
