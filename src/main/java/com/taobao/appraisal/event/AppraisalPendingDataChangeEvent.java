/*
 * Holds one changed pending AppraisalGoods item; the constructor stores the reference once,
 * getData returns it, and no setter exists.
 */
package com.taobao.appraisal.event;

import com.taobao.appraisal.model.appraisal.AppraisalGoods;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 待鉴宝贝数据变更事件
 *
 */
public class AppraisalPendingDataChangeEvent implements IMTOPDataObject {

	private AppraisalGoods mData;
	
	public AppraisalPendingDataChangeEvent(AppraisalGoods data) {
		mData = data;
	}
	
	public AppraisalGoods getData() {
		return mData;
	}

}
