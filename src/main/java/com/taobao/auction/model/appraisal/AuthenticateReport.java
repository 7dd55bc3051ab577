/*
 * Serializable holder for one user treasure entry; every field, treasureId, invite and status
 * included, is a String.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AuthenticateReport implements Serializable, IMTOPDataObject {
	public String title;
	public String pic;
	public String treasureId;
	public String props;
	public String invite;
	public String submitTime;
	public String status;
}
