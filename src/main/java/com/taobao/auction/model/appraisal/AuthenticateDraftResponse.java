/*
 * Adds a DraftData list named data and a total beside the inherited fields.
 */
package com.taobao.auction.model.appraisal;

import com.taobao.auction.model.treasure.draft.DraftData;

import java.util.List;

public class AuthenticateDraftResponse extends AppraisalListResponse<DraftData>{
	
	public List<DraftData> data;
	public int total;
}
