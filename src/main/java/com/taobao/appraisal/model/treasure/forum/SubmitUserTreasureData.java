/*
 * Response payload of the submit call; result must be true for success.
 */
package com.taobao.appraisal.model.treasure.forum;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitUserTreasureData implements IMTOPDataObject {
	public boolean result;
}
