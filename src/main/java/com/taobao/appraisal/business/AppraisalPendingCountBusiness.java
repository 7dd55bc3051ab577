/*
 * Keeps a count of items pending appraisal. refresh disables the business and starts an AsyncTask
 * that fetches the count, stores it, tells the listener and re-enables the business.
 */
package com.taobao.appraisal.business;

import android.os.AsyncTask;

import com.taobao.appraisal.model.appraisal.AppraisalPendingCountResponse;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.AsyncTaskUtil;

/**
 * AppraisalPendingCountBusiness
 */
public class AppraisalPendingCountBusiness extends BaseAppraisalBusiness {
	/**
	 * Written on the AsyncTask's background thread and read by getPendingCount; it stays 0 until
	 * the first successful load.
	 */
	private int pendingCount;

	/**
	 * 待鉴定宝贝数
	 */
	public int getPendingCount(){
		return pendingCount;
	}

	/**
	 * 刷新待鉴定宝贝数
	 */
	public void refresh() {
		// The enabled flag stops overlapping refreshes, so a call made while a task is still
		// running does nothing.
		if(isEnabled()){
			setEnabled(false);
			AsyncTaskUtil.executeTask(new AppraisalPendingCountBusinessAsyncTask(), new Void[0]);
		}
	}

	/**
	 * AppraisalPendingCountBusinessAsyncTask
	 */
	public class AppraisalPendingCountBusinessAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			HttpResponse<AppraisalPendingCountResponse> pendingCountResponse = AppraisalFeedBusiness.loadPendingCount();
			// A count is stored only when both success is true and data is non-null; any other
			// case goes to onError with retCode and retMsg.
			if(pendingCountResponse.success && pendingCountResponse.data != null){
				pendingCount = pendingCountResponse.data.result;
				// The listener is called from doInBackground, so it runs on the background thread,
				// not the UI thread.
				if(getListener() != null){
					getListener().onDataLoaded();
				}
			}
			else{
				if(getListener() != null){
					getListener().onError(pendingCountResponse.retCode, pendingCountResponse.retMsg);
				}
			}
			// Reached after both the success branch and the error branch, which allows the next
			// refresh.
			setEnabled(true);
			return null;
		}

	}

}
