/*
 * One appraisal history row in which every field is a string. This includes resultType, invite and
 * praise, which AppraisalReport keeps as int codes.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定历史
 *
 */
public class AuthenticateHistory implements Serializable, IMTOPDataObject {
	
	public String id;
	public String pic;
	public String title;
	public String userName;
	public String appraisalTime;
	public String userTel;
	public String resultType;
	public String location; // 鉴定地点
	public String invite;
	public String praise;
}
