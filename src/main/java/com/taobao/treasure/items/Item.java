/*
 * Auction item data returned by the listing calls, plus an estimate of the server's current time
 * built from a server timestamp and the local clock reading taken when the response arrived.
 */
package com.taobao.treasure.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Item implements IMTOPDataObject{
    public static final int WAITE=0;
    public static final int DOING=1;
    public static final int OVER=2;
	public String id;
	public String title;
	public String pic;
	public long price;
	public long startTimeLong;
	public long endTimeLong;
	//商品对应逻辑状态，对应三个状态量
	public int status;
	public int bidCnt;
	public int seer;

	public int sellerItemType;
	
	public int delayTimes;
    public String from;
	
	/**
	 * Filled by ItemManager from the list's serverTimeLong, not from the item's own data.
	 */
	public long serverTime;
	/**
	 * 请求数据后原始客户端时间戳，用于计算当前时间
	 */
	public long clientTime;
	/**
	 * 根据缓存的服务器时间及客户端当前时间得到的当前时间
	 * @return 当前时间
	 */
    public long getCurrentTime() {
        // Adds the local time elapsed since the response to the server time; e.g. serverTime 1000,
        // clientTime 500 and a clock of 800 give 1300.
        return serverTime + (System.currentTimeMillis() - clientTime);
    }
}
