/*
 * List reply typed with AppraisalGoods; total and dataList hold the total and the returned items.
 */
package com.taobao.appraisal.model.appraisal;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

/**
 * 获取待鉴定宝贝列表返回
 *
 */
public class AppraisalGoodsListResponse extends AppraisalListResponse<AppraisalGoods> {

	public int total;
	public List<AppraisalGoods> dataList;
}
