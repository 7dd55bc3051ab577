/*
 * Serializable holder of three strings for one draft: submit time, picture and title.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AuthenticateDraft implements Serializable, IMTOPDataObject {
	public String submittime;
	public String pic;
	public String title;
}
