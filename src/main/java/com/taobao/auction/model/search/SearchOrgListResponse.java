/*
 * Search result holding SearchInfo items and a total count, over AppraisalListResponse.
 */
package com.taobao.auction.model.search;

import com.taobao.auction.model.appraisal.AppraisalListResponse;

import java.util.List;

public class SearchOrgListResponse extends AppraisalListResponse<SearchInfo> {

    public List<SearchInfo> items;
    public int totalCount;
}
