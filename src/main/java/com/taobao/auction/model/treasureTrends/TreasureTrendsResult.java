/*
 * One trend entry: its title, description, creation time, sales figures and the items it shows,
 * each as a TreasureTrendsItem.
 */
package com.taobao.auction.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 宝贝动态
 * 
 */
public class TreasureTrendsResult implements IMTOPDataObject {
	public long feedId;// 动态Id
	public int type; // 动态类型
	public String title;// 标题
	public String desc;// 内容描述
	public long createTime;// 生成时间
	public int transactionsNum;// 成交量
	public long turnover;// 成交量总额
	public int auctionCount;// 成交的拍品数
	public TreasureTrendsItem[] items;// 宝贝动态详情
	public long serverTime;
	public long time;
	public long albumId;
	public int status;
}
