/*
 * Request body for the submit call, filled from an assembled form; NEED_ECODE and NEED_SESSION are
 * true here.
 */
package com.taobao.appraisal.model.treasure.forum;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitUserTreasureRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.treasure.submitUserTreasure";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION= true;
	
	public long catId; // 品类ID
	/**
	 * props holds the JSON object built from the form's propsMap, and propIds the filtered ids
	 * from addPropId.
	 */
	public String  props;
	public String completeInfo;
	public List<String> pics;

	public double latitude;
	public double longtitude;
	public int divisionId;
	
	public List<String> propIds; 
	public String province; //省
	public String city; //市
	public String area; //区、县
	public String street;  //商圈
	public String name; //联系人姓名
	public String mobile; //手机号
}
