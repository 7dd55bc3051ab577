/*
 * Response data for the personal-center news call; MyNewsManager.fetchNews asks HttpHelper to
 * return it typed as this class.
 */
package com.taobao.personal.module.my;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyNews implements IMTOPDataObject {
	public int newMsgCnt;             //新消息数量
	public boolean hasNewFeeds;       //是否有新的动态
	public int followCnt;             //关注拍卖师数量
	public boolean appraiser;         //是否是鉴定师
	public boolean readed;
	public NewsCell[] detailsV2;      //动态信息
	public String nick;
	public String headPic;
}
