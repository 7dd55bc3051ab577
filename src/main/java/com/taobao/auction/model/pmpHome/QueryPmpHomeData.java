package com.taobao.auction.model.pmpHome;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 封装PMPHome回复数据的实体类
 */
public class QueryPmpHomeData implements IMTOPDataObject {
	//返回的具体拍品信息
	public HomeItem[] data;
	
	//回复当前时间
	public String currentTime;
}
