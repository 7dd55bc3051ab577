package com.taobao.appraisal.model.treasure.distributed;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 定点信息
 *
 */
@SuppressWarnings("serial")
public class DistributeInfo implements IMTOPDataObject{
	
	/**
	 * 入拍时间
	 */
	public long submitTime;
	/**
	 * 鉴定师名字
	 */
	public String appraiserName;
	/**
	 * 鉴定机构编号
	 */
	public String appraiserNo;
	/**
	 * 鉴定机构名字
	 */
	public String orgName;
	/**
	 * 鉴定机构图片
	 */
	public String orgPic;
	/**
	 * 珍品描述
	 */
	public String treasureDesc;
	/**
	 * 珍品图片
	 */
	public String pic;
	/**
	 * 珍品id
	 */
	public long treasureId;

}
