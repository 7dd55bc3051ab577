/*
 * Loads authentication history in pages of 20, filtered by filterSign. Each load task builds a
 * request from the current page and the filter and sends it through HttpHelper. It copies dataList
 * and total into the list fields before storing and posting the response.
 */
package com.taobao.appraisal.business;

import com.taobao.appraisal.model.appraisal.AuthenticateHistoryRequest;
import com.taobao.appraisal.model.appraisal.AuthenticateHistoryResponse;
import com.taobao.common.business.PMListBusiness;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class AuthenticateHistoryListBusiness extends PMListBusiness {
	/**
	 * 过滤条件
	 */
	public int filterSign;

	@Override
	public Runnable createLoadTask(int pageIndex, int position) {
		return new ListDownloader(pageIndex, position);
	}

	/**
	 * The filter is read when a load task runs, not when it is created, so a change takes effect
	 * on the next load that starts.
	 */
	public void setFilterSign(int filterSign) {
		this.filterSign = filterSign;
	}

	public int getFilterSign() {
		return filterSign;
	}

	class ListDownloader implements Runnable {
		int startIndex;
		int endIndex;

		ListDownloader(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		@Override
		public void run() {
			AuthenticateHistoryRequest request = new AuthenticateHistoryRequest();
			request.setPageNo(getCurrentPage());
			// Page size is fixed at 20 here rather than taken from getPageSize.
			request.setPageSize(20L);
			request.setFilterSign(getFilterSign());
			HttpResponse<AuthenticateHistoryResponse> response = HttpHelper.request(request, AuthenticateHistoryResponse.class);
			// Only a non-null dataList marks data successful and sets totalNum; otherwise data is
			// posted as parsed.
			if(response.data != null && response.data.dataList != null){
				response.data.listData = response.data.dataList;
				response.data.success = true;
				response.data.totalNum = response.data.total;
			}
			setResponse(response);
			postResponse(response, startIndex, endIndex);
		}
	}

}
