/*
 * Holds the single int result returned for the pending count.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalPendingCountResponse implements Serializable, IMTOPDataObject  {
	public int result;
}
