/*
 * Listens for pull-to-refresh on the notice list. onRefresh marks the fragment as loading and
 * calls the shared Task4Notice's requestPage(1) directly, keeping the response. onRefreshComplete
 * resets page to 1 and passes that stored response to handleResponse, so it relies on onRefresh
 * having run first.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.model.affichecourt.QueryAfficheData;
import com.taobao.auction.ui.view.refresh.XRefreshableView;

import taobao.auction.base.network.HttpResponse;

class CourtNoticeFragment$1 implements XRefreshableView.RefreshListener {
	final CourtNoticeFragment fragment;
	CourtNoticeFragment$Task4Notice task;
	HttpResponse<QueryAfficheData> lastResponse;

	CourtNoticeFragment$1(CourtNoticeFragment fragment){
		super();
		this.fragment = fragment;
		this.task = new CourtNoticeFragment$Task4Notice(this.fragment);
	}

	@Override
	public void onRefresh(XRefreshableView xRefreshableView) {
		this.fragment.loading = true;
		this.lastResponse = this.task.requestPage(1);
	}

	@Override
	public void onRefreshComplete(XRefreshableView xRefreshableView) {
		this.fragment.page = 1;
		this.task.handleResponse(this.lastResponse);
	}
}
