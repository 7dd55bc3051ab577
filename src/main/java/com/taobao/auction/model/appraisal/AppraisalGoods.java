/*
 * Serializable holder for one item awaiting appraisal, with timing, status, contact details and
 * image lists, and no logic of its own.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalGoods implements Serializable, IMTOPDataObject {

	/**
	 * These are the values for status; a new object's status is 0, which equals STATUS_NORMAL.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_APPRAISALED = 1;
	public static final int STATUS_APPRAISAL_SUCCESS = 2;

	/**
	 * 鉴定物品Id
	 */
	public long itemId;
	/**
	 * 系统时间
	 */
	public long systemTime;
	/**
	 * 本地系统时间和服务器时间时间的差值
	 */
	public long timeOffset;
	/**
	 * 发布时间
	 */
	public long publishTime;
	/**
	 * 发布预计结束时间
	 */
	public long publishEndTime;
	/**
	 * 状态标识，STATUS_NORMAL,STATUS_APPRAISALED,STATUS_APPRAISAL_SUCCESS
	 */
	public int status;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 描述
	 */
	public String desc;
	/**
	 * 物品类目Id
	 */
	public long catId;
	public String dispatch;
	public String comment;
	/**
	 * 联系人姓名
	 */
	public String userName;
	/**
	 * 联系人电话
	 */
	public String userPhone;
	/**
	 * 地区
	 */
	public String location;
	/**
	 * images and reasonList have no default and stay null until filled.
	 */
	public List<String> images;

	public List<String> reasonList;


}
