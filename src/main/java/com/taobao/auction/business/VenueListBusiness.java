/*
 * Paged venue list whose startDate and lastSectionPosition are read and updated by
 * VenueListDownloader between pages.
 */
package com.taobao.auction.business;

/**
 * 专场列表
 */
public class VenueListBusiness extends BaseAppraisaListBusiness {
    long startDate = 0;
    int lastSectionPosition = 0;

    public VenueListBusiness() {
        super(NextPageMode.HasData);
    }

    @Override
    public Runnable createDownloader(int sectionPosition, int loadMode) {
        return new VenueListDownloader(this, sectionPosition, loadMode);
    }
}
