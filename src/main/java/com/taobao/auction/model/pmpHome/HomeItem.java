package com.taobao.auction.model.pmpHome;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * PMP服务端返回给端上的数据单元
 */
public class HomeItem implements IMTOPDataObject {
	//专场拍卖专场ID
	public String albumId;
	
	//专场名称
	public String title;
	
	//专场Banner
	public String bannerUrl;
	
	//专场类型
	public int sort;
	
	//专场开始时间
	public String startTime;
	
	//专场结束时间
	public String endTime;
	
	//宝贝主体数目
	public int itemNum;
	
	//报名人数
	public int applyNum;
	
	//围观人数
	public int onlookerNum;
	
	/**
	 * 专场状态
	 */
	public int status;
	
	/**
	 * 专场状态字符串
	 */
	public String statusStr;
	
	// 服务器当前时间
	public long serverTime;
	
	//mobileActiveLink地址
	public String  mobileActiveLink;
	
	//总交易额
	public String amount;
	
	//总拍卖数量
	public int volume;
	
	//总出价次数
	public int bidCount;
		
	/**
	 * 专场对应的店铺ID
	 * **/
	public String sellerId;
	
	/**
	 * 专场对应的店铺昵称
	 * **/
	public String sellerNick;
	
	/**
	 * 专场对应的H5页面地址
	 * **/
	public String albumH5Url;
}
