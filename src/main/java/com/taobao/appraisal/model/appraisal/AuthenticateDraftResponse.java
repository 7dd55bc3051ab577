/*
 * List reply typed with DraftData; total and data hold the total and the returned draft entries.
 */
package com.taobao.appraisal.model.appraisal;

import com.taobao.appraisal.model.treasure.draft.DraftData;
import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

/**
 * 草稿返回
 *
 */
public class AuthenticateDraftResponse extends AppraisalListResponse<DraftData> {

	public int total;
	public List<DraftData> data;
}
