/*
 * Runnable that loads one page of venues and passes on where the new rows start and the date of
 * the last shown venue, so day headers and section positions continue across pages. It saves the
 * returned start time and section position on the business before posting the result.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.livevenue.VenueItem;
import com.taobao.auction.model.livevenue.VenueListRequest;
import com.taobao.auction.model.livevenue.VenueListResponse;

import taobao.auction.base.network.HttpResponse;

class VenueListDownloader implements Runnable {
    final VenueListBusiness business;
    int sectionPosition;
    int loadMode;

    VenueListDownloader(final VenueListBusiness business, final int sectionPosition, final int loadMode) {
        this.business = business;
        this.sectionPosition = sectionPosition;
        this.loadMode = loadMode;
    }

    @Override
    public void run() {
        int startPosition = 0;
        long lastDate = 0;
        // In load mode 0, new rows follow the existing ones: they start at the current item count,
        // and the last item's venue date decides whether the first new venue needs a header. In
        // mode 1, the section position is reset to 0.
        if (loadMode == 0) {
            startPosition = business.getItems().size();
            if (business.getItems().size() > 0) {
                VenueItem lastItem = (VenueItem)business.getItems().get(business.getItems().size() - 1);
                lastDate = lastItem != null && lastItem.venue != null ? lastItem.venue.date : 0;
            }
        } else if (loadMode == 1) {
            business.lastSectionPosition = 0;
        }
        VenueListRequest req = new VenueListRequest();
        req.startDate = business.startDate;
        req.page = business.getPageNum();
        req.pageSize = business.getPageSize();

        HttpResponse<VenueListResponse> response = VenueBusiness.fetchVenueList(req, startPosition, business.lastSectionPosition, lastDate);
        if (response != null && response.data != null) {
            // startDate is taken from page 1 and sent unchanged with later pages.
            if (business.getPageNum() == 1) { // 第1页，记录数据起始时间
                business.startDate = response.data.currentStartTime;
            }
            business.lastSectionPosition = response.data.lastSectionPosition;
        }
        business.setLastResponse(response);
        business.postResult(response, sectionPosition, loadMode);
    }
}
