/*
 * Auction item data object with status constants and an estimate of the server clock.
 */
package com.taobao.auction.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Item implements IMTOPDataObject {

	public static final int WAITE = 0; // 待拍
	public static final int DOING = 1; // 进行中
	public static final int OVER = 2; // 已结束

	public String id;
	public String pic;
	public String from;
	public String title;
	public long endTimeLong;
	public long startTimeLong;
	public long price;
	public int delayTimes;
	public int bidCnt;
	public int seer;
	public int status; //0 预告 1 进行中 2结束
	public int sellerItemType;

	public long serverTime;
	public long clientTime;
	
	/**
	 * Adds the local time elapsed since clientTime to serverTime; for example, serverTime 1000,
	 * clientTime 500 and a local clock of 800 give 1300.
	 */
	public long getCurrentTime(){
		return serverTime + (System.currentTimeMillis() - clientTime);
	}

}
