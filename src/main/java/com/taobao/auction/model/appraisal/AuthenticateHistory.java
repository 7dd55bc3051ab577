/*
 * Serializable holder for one history entry; every field is a String, including resultType, praise
 * and invite, unlike AppraisalReport's int codes.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AuthenticateHistory implements Serializable,IMTOPDataObject {
	public String id;
	public String pic; 
	public String title; 
	public String appraisalTime;
	public String userName; 
	public String userTel;
	public String location; 
	public String resultType;
	public String praise;
	public String invite;
}
