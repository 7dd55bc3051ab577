/*
 * Serves locally stored drafts through the same paging flow as the network lists. The Runnable
 * wraps DraftManager's draft list in a locally built HttpResponse, marks it successful and posts
 * it.
 */
package com.taobao.appraisal.business;

import com.taobao.appraisal.model.appraisal.AuthenticateDraftResponse;
import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.common.business.PMListBusiness;

import taobao.auction.base.network.HttpResponse;

/**
 * DraftListBusiness
 */
public class AuthenticateDraftListBusiness extends PMListBusiness {

	/**
	 * createLoadTask
	 */
	@Override
	public Runnable createLoadTask(int pageIndex, int position) {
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
			HttpResponse<AuthenticateDraftResponse> response = new HttpResponse<AuthenticateDraftResponse>();
			response.data = new AuthenticateDraftResponse();
			// Each load returns the whole draft list, regardless of pageIndex.
			response.data.listData = DraftManager.getInstance().getDraftList();
			// A null draft list leaves totalNum at its default.
			if(response.data.listData != null){
				response.data.totalNum = response.data.listData.size();
			}
			// No request is made, so both success flags are set by hand; the response counts as
			// successful even when the list is null.
			response.success = true;
			response.data.success = true;

			setResponse(response);
			postResponse(response, startIndex, endIndex);
		}
	}

}
