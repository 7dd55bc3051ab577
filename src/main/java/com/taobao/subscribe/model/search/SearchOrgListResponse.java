/*
 * Search response holding a list of SearchInfo hits and the total hit count, on top of
 * AppraisalListResponse.
 */
package com.taobao.subscribe.model.search;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class SearchOrgListResponse extends AppraisalListResponse<SearchInfo> {
	public List<SearchInfo> items;
	public int totalCount;
}
