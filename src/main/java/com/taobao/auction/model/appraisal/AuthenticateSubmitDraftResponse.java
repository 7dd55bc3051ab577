/*
 * Holds the call's result string and the ret list of strings.
 */
package com.taobao.auction.model.appraisal;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AuthenticateSubmitDraftResponse implements IMTOPDataObject {
	public String result;
	public List<String> ret;
}
