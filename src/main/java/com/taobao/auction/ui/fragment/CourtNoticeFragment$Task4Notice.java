/*
 * Loads one page of 20 notices for the fragment's seller and applies it to the adapter. Through
 * execute, the fetch runs off the main thread and handleResponse runs on it; the refresh listener
 * calls both steps directly.
 */
package com.taobao.auction.ui.fragment;

import android.os.AsyncTask;

import com.taobao.auction.model.affichecourt.AfficheManager;
import com.taobao.auction.model.affichecourt.QueryAfficheData;

import taobao.auction.base.network.HttpResponse;

class CourtNoticeFragment$Task4Notice extends AsyncTask<Integer, Void, HttpResponse<QueryAfficheData>>{
	final CourtNoticeFragment fragment;

	CourtNoticeFragment$Task4Notice(CourtNoticeFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	protected HttpResponse<QueryAfficheData> doInBackground(Integer... integers) {
		return this.requestPage(integers);
	}

	@Override
	protected void onPostExecute(HttpResponse<QueryAfficheData> response) {
		this.handleResponse(response);
	}

	protected HttpResponse<QueryAfficheData> requestPage(Integer... integers) {
		// Keeps fragment.page equal to the page fetched, which is what handleResponse checks.
		this.fragment.page = integers[0].intValue();
		return AfficheManager.getInstance().fetchAffiches(this.fragment.page, 20, this.fragment.sellerId);
	}

	protected void handleResponse(HttpResponse<QueryAfficheData> response) {
		super.onPostExecute(response);
		if (response.success && response.data != null){
			this.fragment.hasNext = response.data.hasNext;
			// Page 1 replaces the list and schedules the padding recalculation; later pages are
			// appended only when non-empty.
			if (this.fragment.page == 1 && response.data.noticeList != null){
				this.fragment.atBottom = false;
				this.fragment.adapter.replaceNotices(response.data);
				this.fragment.recyclerView.postDelayed(new CourtNoticeFragment$Task4Notice$1(this),20l);
			}else if (response.data.noticeList != null && response.data.noticeList.length > 0) {
				this.fragment.adapter.appendNotices(response.data);
			}
		}else{
			// On failure, page 1 shows the refresh item and stops paging unless row 2 has type 0;
			// a later page rolls page back by one.
			int reload = this.fragment.adapter.getItems().get(2).type;
			if (this.fragment.page == 1 && reload != 0){
				this.fragment.hasNext = false;
				this.fragment.adapter.showRefreshItem();
			}else if (this.fragment.page > 1){
				this.fragment.page--;
			}
		}
		// Cleared on every outcome so the scroll listener can request again.
		this.fragment.loading = false;
	}
}
