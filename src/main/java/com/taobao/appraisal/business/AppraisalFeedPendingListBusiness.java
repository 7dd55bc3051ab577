/*
 * Plugs the list of items waiting for appraisal into PMListBusiness paging. Each load task builds
 * a pending-list request from the base class's current page and page size, fetches it through
 * AppraisalFeedBusiness.loadPendingList, then stores and posts the response.
 */
package com.taobao.appraisal.business;

import com.taobao.appraisal.model.appraisal.AppraisalGoodsListResponse;
import com.taobao.appraisal.model.appraisal.AppraisalPendingListRequest;
import com.taobao.common.business.PMListBusiness;

import taobao.auction.base.network.HttpResponse;

/**
 * AppraisalFeedPendingListBusiness
 */
public class AppraisalFeedPendingListBusiness extends PMListBusiness {

	/**
	 * createLoadTask
	 */
	@Override
	public Runnable createLoadTask(int pageIndex, int position) {
		// The two arguments go only to postResponse, not into the request.
		return new ListDownloader(pageIndex, position);
	}

	/**
	 * ListDownloader
	 */
	class ListDownloader implements Runnable {
		int startIndex;
		int endIndex;

		ListDownloader(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		@Override
		public void run() {
			AppraisalPendingListRequest pendingListRequest = new AppraisalPendingListRequest();
			// Page number and size are read from the base class when the task runs, not when it is
			// created.
			pendingListRequest.pageNo = getCurrentPage();
			pendingListRequest.pageSize = getPageSize();
			HttpResponse<AppraisalGoodsListResponse> response = AppraisalFeedBusiness.loadPendingList(pendingListRequest);
			setResponse(response);
			postResponse(response, startIndex, endIndex);
		}
	}

}
