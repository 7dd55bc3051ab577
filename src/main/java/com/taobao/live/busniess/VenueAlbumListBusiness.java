/*
 * Loads one venue album's items page by page. PMListBusiness asks createLoadTask for a Runnable.
 * That Runnable builds a request from the current page, the page size and the album id, and
 * fetches it through VenueBusiness.loadAlbumList. It then hands the response back with setResponse
 * and postResponse.
 */
package com.taobao.live.busniess;

import com.taobao.common.business.PMListBusiness;
import com.taobao.live.model.livevenue.VenueAlbumListRequest;
import com.taobao.live.model.livevenue.VenueAlbumListResponse;

import taobao.auction.base.network.HttpResponse;

public class VenueAlbumListBusiness extends PMListBusiness{
	private long albumId;
	public VenueAlbumListBusiness(long albumId) {
		super();
		this.albumId = albumId;
	}
	@Override
	public Runnable createLoadTask(int loadType, int expectPageNum) {
		// loadType and expectPageNum land in the fields named start and count, and reach
		// postResponse in that order.
		return new ListDownloader(loadType, expectPageNum);
	}
	class ListDownloader implements Runnable {
		int start;
		int count;
		ListDownloader(int start, int count) {
			this.start = start;
			this.count = count;
		}
		@Override
		public void run() {
			VenueAlbumListRequest venueListRequest = new VenueAlbumListRequest();
			venueListRequest.page = getCurrentPage();
            venueListRequest.pageSize = getPageSize();
            venueListRequest.albumId = albumId;
        	HttpResponse<VenueAlbumListResponse> response = VenueBusiness.loadAlbumList(venueListRequest);
			setResponse(response);
			postResponse(response, start, count);
		}
	}

}
