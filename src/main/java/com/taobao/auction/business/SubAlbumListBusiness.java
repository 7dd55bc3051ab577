/*
 * Pages through a sub-album list with total-count paging: the base class obtains a ListDownloader
 * per load, which fetches the current page synchronously and posts it back with the start and end
 * it was given.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.alarm.SubAlbumListResponse;
import com.taobao.auction.model.alarm.SubAlbumRequest;
import com.taobao.common.business.PMListBusiness;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SubAlbumListBusiness extends PMListBusiness {

    /**
     * seperateCache goes straight to the base class together with the TotalCount paging mode.
     */
    public SubAlbumListBusiness(boolean seperateCache) {
        super(NextPageMode.TotalCount, seperateCache);
    }

    @Override
    public Runnable createLoadTask(int start, int end) {
        return new ListDownloader(start, end);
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
            SubAlbumRequest request = new SubAlbumRequest();
            request.pageSize = getPageSize();
            request.page = getCurrentPage();
            HttpResponse<SubAlbumListResponse> response = (HttpResponse<SubAlbumListResponse>) HttpHelper.request(
                    request, SubAlbumListResponse.class);
            if (response.data != null) {
                // items and totalCount are copied into the generic fields the base class reads;
                // with null data nothing is copied and the response is still posted.
                response.data.listData = response.data.items;
                response.data.totalNum = response.data.totalCount;
            }
            setResponse(response);
            postResponse(response, start, end);
        }
    }
}
