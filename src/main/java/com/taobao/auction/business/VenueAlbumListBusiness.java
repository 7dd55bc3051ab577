/*
 * Paged list of the lots in one album, keyed by albumId, which VenueAlbumListDownloader reads when
 * it builds each request.
 */
package com.taobao.auction.business;

/**
 * 专场详情拍品列表
 */
public class VenueAlbumListBusiness extends BaseAppraisaListBusiness {
    long albumId;

    public VenueAlbumListBusiness(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public Runnable createDownloader(int sectionPosition, int loadMode) {
        return new VenueAlbumListDownloader(this, sectionPosition, loadMode);
    }
}
