/*
 * Runnable that requests one page of an album's lots using the business's page number, page size
 * and albumId. It then stores the response on the business and posts it with the section position
 * and load mode given at construction.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.livevenue.VenueAlbumListRequest;
import com.taobao.auction.model.livevenue.VenueAlbumListResponse;

import taobao.auction.base.network.HttpResponse;

class VenueAlbumListDownloader implements Runnable {
    final VenueAlbumListBusiness business;
    int sectionPosition;
    int loadMode;

    VenueAlbumListDownloader(final VenueAlbumListBusiness business, final int sectionPosition, final int loadMode) {
        this.business = business;
        this.sectionPosition = sectionPosition;
        this.loadMode = loadMode;
    }

    @Override
    public void run() {
        VenueAlbumListRequest req = new VenueAlbumListRequest();
        req.page = business.getPageNum();
        req.pageSize = business.getPageSize();
        // albumId is read straight from the business's package-private field.
        req.albumId = business.albumId;

        HttpResponse<VenueAlbumListResponse> response = VenueBusiness.fetchVenueAlbumList(req);
        business.setLastResponse(response);
        business.postResult(response, sectionPosition, loadMode);
    }
}
