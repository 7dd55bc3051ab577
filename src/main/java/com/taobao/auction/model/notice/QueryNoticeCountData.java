package com.taobao.auction.model.notice;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询专场公告统计信息回复
 */
public class QueryNoticeCountData implements IMTOPDataObject {
	/**
	 * 服务器当前时间
	 */
	public String serverTime;
	
	/**
	 * 专场统计数量数组
	 */
	public int[] counts;
}
