/*
 * Data object for the user's message summary, holding profile data, an appraiser flag, an array of
 * message cells, new message state and follow feed state.
 */
package com.taobao.auction.model.my;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyNews implements IMTOPDataObject {

	public String nick;// 用户信息,顶部展示全部消息的Icon中展示
	public String headPic;

	public boolean appraiser;// 鉴定师资格信息
	public NewsCell[] detailsV2;

	public int newMsgCnt;
	public boolean readed;

	public int followCnt;
	public boolean hasNewFeeds;
}
