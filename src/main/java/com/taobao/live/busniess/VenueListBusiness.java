/*
 * Loads the venue list page by page. startDate and lastSectionPosition are kept between loads, so
 * headers on a new page continue the rows already loaded. Each run passes the loaded row count,
 * the last venue's date and the open section into VenueBusiness.loadVenueList. It then stores the
 * returned section position before posting the response.
 */
package com.taobao.live.busniess;

import com.taobao.common.business.PMListBusiness;
import com.taobao.live.model.livevenue.VenueItem;
import com.taobao.live.model.livevenue.VenueListRequest;
import com.taobao.live.model.livevenue.VenueListResponse;

import taobao.auction.base.network.HttpResponse;

public class VenueListBusiness extends PMListBusiness {

    /**
     * Stays 0 until a first-page response supplies currentStartTime; later pages send the stored
     * value.
     */
    private long startDate = 0;

    /**
     * Position of the header of the section open at the end of the loaded rows; it is sent into
     * loadVenueList and replaced from its result.
     */
    private int lastSectionPosition = 0;

    public VenueListBusiness() {
        super(NextPageMode.HasData);
    }

    @Override
    public Runnable createLoadTask(int loadType, int expectPageNum) {
        return new ListDownloader(loadType, expectPageNum);
    }

    class ListDownloader implements Runnable {
        int start;

        int loadType;

        /**
         * createLoadTask passes loadType as start and expectPageNum as loadType, so the branches
         * below test the expectPageNum value.
         */
        ListDownloader(int start, int loadType) {
            this.start = start;
            this.loadType = loadType;
        }

        @Override
        public void run() {
            int countOffset = 0;
            long lastOffsetDate = 0;
            // Any value other than 0 or 1 starts with countOffset 0 but keeps the stored
            // lastSectionPosition.
            if (loadType == 0) {
                // continue after the items already loaded
                countOffset = getDataList().size();
                if (getDataList().size() > 0) {
                    VenueItem vi = (VenueItem) getDataList().get(getDataList().size() - 1);
                    // A null last row or venue gives 0, which forces a fresh header on the new
                    // page.
                    lastOffsetDate = vi != null && vi.venue != null  ? vi.venue.date : 0;
                }
            } else if (loadType == 1) {
                // start over from the first section
                lastSectionPosition = 0;
            }
            VenueListRequest venueListRequest = new VenueListRequest();
            venueListRequest.startDate = startDate;
            venueListRequest.page = getCurrentPage();
            venueListRequest.pageSize = getPageSize();
            HttpResponse<VenueListResponse> response = VenueBusiness.loadVenueList(venueListRequest, countOffset, lastSectionPosition, lastOffsetDate);
            if (null != response && null != response.data) {
                // Only a page-1 response changes startDate, so every later page asks with that
                // same start.
                startDate = getCurrentPage() == 1 ? response.data.currentStartTime : startDate;
                lastSectionPosition = response.data.lastSectionPosition;
            }
            setResponse(response);
            // start and loadType reach postResponse in that order.
            postResponse(response, start, loadType);
        }
    }
}
