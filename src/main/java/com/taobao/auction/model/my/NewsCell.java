/*
 * One entry of the MyNews detailsV2 array, adding a numeric subtype to its type, description and
 * red-dot flag.
 */
package com.taobao.auction.model.my;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewsCell implements IMTOPDataObject {

	public String type;// 消息类型
	public String desc;// 描述
	public boolean hasFeed;//是否用于显示小红点

	public int subType;
}
