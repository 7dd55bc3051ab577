/*
 * Builds the two live-auction requests and sends them through HttpHelper, returning typed
 * responses. A null or empty argument is skipped, so that request field stays unset.
 */
package com.taobao.auction.model.live;

import android.text.TextUtils;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class LiveManager {

    public static HttpResponse<PollLive> pollLive(String albumId, String auctionId,
            String lastBidId) {
       LoopRequest request= new LoopRequest();
        // TextUtils.isEmpty is true for null as well, so a missing id never reaches the request.
        if(!TextUtils.isEmpty(albumId)) request.albumId=albumId;
        if(!TextUtils.isEmpty(auctionId)) request.auctionId=auctionId;
        if(!TextUtils.isEmpty(lastBidId)) request.lastBid=lastBidId;
        // Unlike initLive, this call passes false as an extra first argument to HttpHelper.send.
        return HttpHelper.send(false,request,PollLive.class);
    }

    public static HttpResponse<InitLiveInfo> initLive(String albumId,
            String venueId) {
        LiveInitRequest liveInitRequest=new LiveInitRequest();
        if(!TextUtils.isEmpty(albumId)) liveInitRequest.albumId=albumId;
        if(!TextUtils.isEmpty(venueId)) liveInitRequest.venueId=venueId;
        return HttpHelper.send(liveInitRequest, InitLiveInfo.class);
    }
}
