/*
 * Generic paged response base holding a list of T, a total and a success flag. Each of these is a
 * public field and also has a getter and setter that read and write that same field directly.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalListResponse <T> implements Serializable,IMTOPDataObject {
	public List<T> listData;
	public int totalNum;
	public boolean success;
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
