/*
 * Generic paged list reply: a success flag, a total count and one page of items of type T, with
 * plain getters and setters. Nothing ties totalNum to the size of listData, so callers must not
 * derive one from the other.
 */
package com.taobao.common.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalListResponse<T> implements Serializable,IMTOPDataObject {
    public boolean success;
    public int totalNum;
    public List<T> listData;

    public List<T> getListData() {
        return listData;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setListData(List<T> listData) {
        this.listData = listData;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
