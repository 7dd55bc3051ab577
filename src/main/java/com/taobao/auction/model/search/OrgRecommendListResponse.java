/*
 * Response for recommended organisations: an AppraisalListResponse typed with Subscribe, plus a
 * result list of OrgRecommendInfo.
 */
package com.taobao.auction.model.search;

import com.taobao.auction.model.appraisal.AppraisalListResponse;
import com.taobao.auction.model.subscribe.Subscribe;

import java.util.List;

public class OrgRecommendListResponse extends AppraisalListResponse<Subscribe> {

    public List<OrgRecommendInfo> result;
}
