/*
 * Outcome of submitTreasure; failedCode and failedDescription are set only when isSubmitOK is
 * false.
 */
package com.taobao.appraisal.model.treasure.forum;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitUserTreasureResult implements IMTOPDataObject {
	public boolean isSubmitOK;
	public String failedCode;
	public String failedDescription;
}
