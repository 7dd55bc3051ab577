/*
 * Adds dataList and total beside the inherited listData and totalNum fields.
 */
package com.taobao.auction.model.appraisal;

import java.util.List;

public class AppraisalGoodsListResponse extends AppraisalListResponse<AppraisalGoods>{
	
    public List<AppraisalGoods> dataList;
	public int total;
}
