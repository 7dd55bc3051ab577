/*
 * Loads authentication reports of type 1 in pages of 20 through HttpHelper and hands each page to
 * the list base with setResponse and postResponse.
 */
package com.taobao.appraisal.business;

import com.taobao.appraisal.model.appraisal.AuthenticateReportRequest;
import com.taobao.appraisal.model.appraisal.AuthenticateReportResponse;
import com.taobao.common.business.PMListBusiness;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class AuthenticateReportListBusiness extends PMListBusiness {

	@Override
	public Runnable createLoadTask(int pageIndex, int position) {
		return new ListDownloader(pageIndex, position);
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
			AuthenticateReportRequest request = new AuthenticateReportRequest();
			request.setPageSize(20L);
			request.setPageNum(getCurrentPage());
			// Type 1 is what separates this list from AuthenticatePendingListBusiness, which sends
			// type 0 with the same paging.
			request.setType(1L);

			HttpResponse<AuthenticateReportResponse> response = HttpHelper.request(request, AuthenticateReportResponse.class);
			if(response.data != null && response.data.userTreasureDOList != null){
				// When the list is present, both data.success and the outer response.success are
				// forced true, so the posted response counts as successful whatever status was
				// parsed. totalNum is not set.
				response.data.listData = response.data.userTreasureDOList;
				response.data.success = true;
				response.success = true;
			}
			setResponse(response);
			postResponse(response, startIndex, endIndex);
		}
	}

}
