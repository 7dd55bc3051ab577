/*
 * Pending-appraisal item: user name and phone, location, images, description, timing fields, a
 * status code and reasons.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 待鉴定宝贝
 *
 */
public class AppraisalGoods implements Serializable, IMTOPDataObject {

	/**
	 * Codes for status: 0 not yet appraised, 1 appraised, 2 passed. An unset status reads as
	 * STATUS_NORMAL because int fields default to 0.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_APPRAISALED = 1;
	public static final int STATUS_APPRAISAL_SUCCESS = 2;
	
	public long itemId;
	public long catId;
	public String title;
	public String userName;
	public String userPhone;
	public String location;
	public List<String> images;
	public String desc;
	public int status;	//0,未鉴定；1，已鉴定；2，已通过
	public List<String> reasonList;
	public long timeOffset;
	public long publishTime;
	public long publishEndTime;
	public long systemTime;
	public String dispatch;
	public String comment;
}
