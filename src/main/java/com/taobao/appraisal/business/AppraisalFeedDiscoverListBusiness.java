/*
 * Plugs the featured appraisal list into PMListBusiness paging. createLoadTask returns a Runnable
 * that fetches through AppraisalFeedBusiness.loadGoodsList, then stores and posts the result with
 * the indexes it was created with.
 */
package com.taobao.appraisal.business;

import com.taobao.appraisal.model.appraisal.AppraisalGoodsListRequest;
import com.taobao.appraisal.model.appraisal.AppraisalGoodsListResponse;
import com.taobao.common.business.PMListBusiness;

import taobao.auction.base.network.HttpResponse;

/**
 * DiscoverListBusiness
 */
public class AppraisalFeedDiscoverListBusiness extends PMListBusiness {

	/**
	 * createLoadTask
	 */
	@Override
	public Runnable createLoadTask(int pageIndex, int position) {
		// pageIndex and position are only passed back to postResponse as startIndex and endIndex.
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
			// No page number or size is set, so every load sends the same request whatever
			// pageIndex is.
			AppraisalGoodsListRequest goodsListRequest = new AppraisalGoodsListRequest();
			HttpResponse<AppraisalGoodsListResponse> response = AppraisalFeedBusiness.loadGoodsList(goodsListRequest);
			setResponse(response);
			postResponse(response, startIndex, endIndex);
		}
	}

}
