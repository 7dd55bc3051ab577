/*
 * Wraps one AppraisalGoods, set in the constructor and returned as the same reference by getData;
 * it has no setter.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.appraisal.AppraisalGoods;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class AppraisalPendingDataChangeEvent implements IMTOPDataObject {

    public AppraisalPendingDataChangeEvent(AppraisalGoods mData) {
        this.mData = mData;
    }

    public AppraisalGoods getData() {
        return mData;
    }

    private AppraisalGoods mData;
}
