/*
 * Runnable that fetches one page of the subscribe list using the business's current page number
 * and size. It stores the response on the business and posts it back with the section position and
 * load mode it was created with.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.subscribe.SubscribeListRequest;
import com.taobao.auction.model.subscribe.SubscribeListResponse;

import taobao.auction.base.network.HttpResponse;

class SubscribeListDownloader implements Runnable {
    final SubscribeListBusiness business;
    int sectionPosition;
    int loadMode;

    SubscribeListDownloader(final SubscribeListBusiness business, final int sectionPosition, final int loadMode) {
        this.business = business;
        this.sectionPosition = sectionPosition;
        this.loadMode = loadMode;
    }

    @Override
    public void run() {
        SubscribeListRequest req = new SubscribeListRequest();
        // The page number is read when the task runs, not when it is built.
        req.pageNo = business.getPageNum();
        req.pageSize = business.getPageSize();

        HttpResponse<SubscribeListResponse> response = SubscribeBusiness.fetchSubscribeList(req);
        business.setLastResponse(response);
        business.postResult(response, sectionPosition, loadMode);
    }
}
