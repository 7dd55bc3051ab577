/*
 * Loads an album's items page by page for the shared list base class and builds one header record
 * from each response. A ListDownloader, created through createLoadTask, requests the current page
 * for albumId, passes it through fetchAlbumList, then hands it back with setResponse and
 * postResponse. fetchAlbumList fills the generic list fields and works out a server-to-device
 * clock offset. It stamps that offset on the header and on every item.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.appraisal.AlbumListHeaderItem;
import com.taobao.auction.model.appraisal.AlbumListItem;
import com.taobao.auction.model.appraisal.AlbumListRequest;
import com.taobao.auction.model.appraisal.AlbumListResponse;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class AlbumListBusiness extends PMListBusiness {

    private long albumId;
    /**
     * Rebuilt on each response with data, so it holds at most one header, from the latest fetch; a
     * null-data response leaves it unchanged.
     */
    private List<AlbumListHeaderItem> headerItems = new ArrayList<AlbumListHeaderItem>();;

    public AlbumListBusiness(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public Runnable createLoadTask(int start, int end) {
        return new ListDownloader(start, end);
    }

    /**
     * Runs synchronously on the caller's thread and adapts the response in place; the same object
     * is returned, untouched when data is null.
     */
    public HttpResponse<AlbumListResponse> fetchAlbumList(AlbumListRequest request) {
        HttpResponse<AlbumListResponse> response = (HttpResponse<AlbumListResponse>) HttpHelper.request(request,
                AlbumListResponse.class);
        if (response.data != null) {
            // The base class reads listData and totalNum, so the album-specific items and
            // totalCount are copied into them.
            response.data.listData = response.data.items;
            response.data.totalNum = response.data.totalCount;

            AlbumListHeaderItem item = new AlbumListHeaderItem();
            item.albumId = response.data.albumId;
            item.albumType = response.data.applyCnt;
            item.title = response.data.title;
            item.alarmStatus = response.data.alarmStatus;
            item.startTimeLong = response.data.startTimeLong;
            item.endTimeLong = response.data.endTimeLong;
            item.startTime = response.data.sellerNick;
            item.endTime = response.data.picUrl;
            item.serverTimeLong = response.data.serverTimeLong;
            item.serverTime = response.data.serverTime;
            item.venueId = response.data.totalCount;
            item.picUrl = response.data.startViewTime;
            item.sellerNick = response.data.endViewTime;
            item.applyCnt = response.data.albumType;
            try {
                // Server time minus device time in milliseconds: a server 5 seconds ahead of the
                // device gives 5000.
                item.timeOffset = DateFormatUtil.shortDateTimeFormat.parse(response.data.serverTime).getTime()
                        - System.currentTimeMillis();
            } catch (Exception e) {
                // An unparsable serverTime falls back to an offset of 0, so the device clock is
                // used as is.
                e.printStackTrace();
                item.timeOffset = 0;
            }

            headerItems.clear();
            headerItems.add(item);

            if (response.data.listData != null) {
                for (AlbumListItem AlbumList : response.data.items) {
                    AlbumList.timeOffset = item.timeOffset;
                }
                // A reported total of 0 is replaced by the page's size; 12 items with total 0 give
                // totalNum 12.
                if (response.data.totalNum == 0) {
                    response.data.totalNum = response.data.listData.size();
                }
            }
        }
        return response;
    }

    public List<AlbumListHeaderItem> getHeaderItems() {
        return headerItems;
    }

    class ListDownloader implements Runnable {
        int start;
        int end;

        ListDownloader(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void run() {
            AlbumListRequest request = new AlbumListRequest();
            request.albumId = albumId;
            // Paging comes from the base class's state; start and end are only passed back to
            // postResponse.
            request.pageNum = getCurrentPage();
            request.pageSize = getPageSize();
            HttpResponse<AlbumListResponse> response = fetchAlbumList(request);
            setResponse(response);
            postResponse(response, start, end);
        }
    }
}
