/*
 * Serializable entry in a user's item list. status, invite and treasureId are all kept as strings.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定报告
 *
 */
public class AuthenticateReport implements Serializable, IMTOPDataObject {
	
	public String status;
	public String pic;
	public String props;
	public String submitTime;
	public String invite;
	public String treasureId;
}
