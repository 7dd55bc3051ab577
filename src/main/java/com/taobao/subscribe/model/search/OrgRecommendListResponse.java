/*
 * Response for the organisation list: it extends AppraisalListResponse typed on Subscribe and adds
 * its own result list of OrgRecommendInfo.
 */
package com.taobao.subscribe.model.search;

import com.taobao.common.model.AppraisalListResponse;
import com.taobao.subscribe.model.subscribe.Subscribe;

import java.util.List;

//获取机构列表
public class OrgRecommendListResponse extends AppraisalListResponse<Subscribe> {
	public List<OrgRecommendInfo> result;
}
