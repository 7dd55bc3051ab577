/*
 * Static network calls for venues and their albums, each made through HttpHelper.request.
 * loadVenueList flattens a page of venues into typed rows, adds a header row whenever the day
 * changes, and carries section positions from one page to the next. loadAlbumList fills in
 * listData, totalNum and an offset from the server clock. The two alarm calls set and query an
 * alarm for a single album.
 */
package com.taobao.live.busniess;

import com.taobao.live.model.livevenue.Venue;
import com.taobao.live.model.livevenue.VenueAlbum;
import com.taobao.live.model.livevenue.VenueAlbumAlarmRequest;
import com.taobao.live.model.livevenue.VenueAlbumAlarmResponse;
import com.taobao.live.model.livevenue.VenueAlbumIsSetAlarmRequest;
import com.taobao.live.model.livevenue.VenueAlbumListRequest;
import com.taobao.live.model.livevenue.VenueAlbumListResponse;
import com.taobao.live.model.livevenue.VenueItem;
import com.taobao.live.model.livevenue.VenueListRequest;
import com.taobao.live.model.livevenue.VenueListResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class VenueBusiness {

    /**
     * 获取会场
     */
    public static HttpResponse<VenueListResponse> loadVenueList(VenueListRequest venueListRequest, int countOffset, int lastSectionPosition, long lastOffsetDate) {
        HttpResponse<VenueListResponse> response =  HttpHelper.request(venueListRequest, VenueListResponse.class);

        // Without items, the response comes back untouched, and listData and lastSectionPosition
        // are left unset.
        if (null != response.data && null != response.data.items) {
            List<VenueItem> datas = new ArrayList<VenueItem>();
            int headerCount = 0;
            Calendar lastOffsetCal;
            // A value of zero or less means no earlier row, so the first venue always opens a new
            // section.
            if (lastOffsetDate > 0) {
                lastOffsetCal = Calendar.getInstance();
                lastOffsetCal.setTimeInMillis(lastOffsetDate);
            } else {
                lastOffsetCal = null;
            }
            // item types: 3 = day header, 1 = venue, 2 = album of the venue
            for (Venue iv : response.data.items) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(iv.date);
                // Days are compared by YEAR and DAY_OF_YEAR in the default time zone; a venue on
                // the same day as the previous one joins its section without a new header.
                if (lastOffsetCal != null
                        && lastOffsetCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                        && lastOffsetCal.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                    cal = lastOffsetCal;
                } else {
                    // The header's position counts every row before it. countOffset counts venue
                    // and album rows, and headerCount counts the headers added on this page.
                    // Example: starting at 0, day A gets a header at 0, then a venue and 2 albums
                    // (countOffset 3, headerCount 1), so day B's header lands at 3+1=4.
                    lastSectionPosition = countOffset + headerCount;
                    datas.add(new VenueItem(3, iv, lastSectionPosition));
                    headerCount ++;
                }
                // Each venue and album row records its section header's position; rows that
                // continue the caller's day keep the lastSectionPosition that was passed in.
                datas.add(new VenueItem(1, iv, lastSectionPosition));
                countOffset ++;
                if (null != iv.albumList) {
                    for (VenueAlbum album : iv.albumList) {
                        datas.add(new VenueItem(2, iv, album, lastSectionPosition));
                        countOffset ++;
                    }
                }
                // On a same-day match cal was swapped for lastOffsetCal, so the reference day
                // stays put for the next venue.
                lastOffsetCal = cal;
            }
            response.data.listData = datas;
            // Handed back so the next page can continue the section this page ends in.
            response.data.lastSectionPosition = lastSectionPosition;
        }
        return response;
    }

    /**
     * 获取单个会场的商品
     */
	public static HttpResponse<VenueAlbumListResponse> loadAlbumList(VenueAlbumListRequest venueAlbumListRequest) {
        HttpResponse<VenueAlbumListResponse> response =  HttpHelper.request(venueAlbumListRequest, VenueAlbumListResponse.class);
        if (null != response.data) {
        	response.data.listData = response.data.items;
        	response.data.totalNum = response.data.totalCount;
        	if (response.data.serverTimeLong > 0) {
                // serverTimeLong is scaled by 1000 as seconds, giving server minus device
                // milliseconds: 1000 s against a device reading of 999,500 ms gives 500.
                response.data.timeOffset = response.data.serverTimeLong*1000l - System.currentTimeMillis();
            }
            // A zero totalCount with a list present falls back to the list size; 12 items give
            // totalNum 12.
            if (response.data.listData != null && response.data.totalNum == 0){
                response.data.totalNum = response.data.listData.size();
            }
        }
        return response;
    }

    /**
     * The set and query calls differ only in the request class; both send the album id with type 3
     * and parse a VenueAlbumAlarmResponse.
     */
    public static HttpResponse<VenueAlbumAlarmResponse> setAlbumAlarm(long albumId) {
        VenueAlbumAlarmRequest venueAlbumAlarmRequest = new VenueAlbumAlarmRequest();
        venueAlbumAlarmRequest.outerId= albumId;
        venueAlbumAlarmRequest.type =3; //outId是albumId
        return HttpHelper.request(venueAlbumAlarmRequest, VenueAlbumAlarmResponse.class);
    }

    public static HttpResponse<VenueAlbumAlarmResponse> queryAlbumAlarm(long albumId) {
        VenueAlbumIsSetAlarmRequest venueAlbumIsSetAlarmRequest = new VenueAlbumIsSetAlarmRequest();
        venueAlbumIsSetAlarmRequest.outerId= albumId;
        venueAlbumIsSetAlarmRequest.type =3; //outId是albumId
        return HttpHelper.request(venueAlbumIsSetAlarmRequest, VenueAlbumAlarmResponse.class);
    }
}
