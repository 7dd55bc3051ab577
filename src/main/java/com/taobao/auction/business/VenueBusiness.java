/*
 * Wraps the live-venue endpoints: a venue list flattened into header, venue and album rows grouped
 * by calendar day, a paged album lot list with a derived total and clock offset, and two alarm
 * calls for an album. Section positions in the venue list carry across pages through the values
 * the caller passes in.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.livevenue.Venue;
import com.taobao.auction.model.livevenue.VenueAlbum;
import com.taobao.auction.model.livevenue.VenueAlbumAlarmRequest;
import com.taobao.auction.model.livevenue.VenueAlbumAlarmResponse;
import com.taobao.auction.model.livevenue.VenueAlbumIsSetAlarmRequest;
import com.taobao.auction.model.livevenue.VenueAlbumListRequest;
import com.taobao.auction.model.livevenue.VenueAlbumListResponse;
import com.taobao.auction.model.livevenue.VenueItem;
import com.taobao.auction.model.livevenue.VenueListRequest;
import com.taobao.auction.model.livevenue.VenueListResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class VenueBusiness {
    /**
     * startSectionPosition is the index the first new row will take in the whole list,
     * lastSectionPosition is the header index of the section still open from the previous page,
     * and lastDate is that section's venue date, or zero when there is none.
     */
    public static HttpResponse<VenueListResponse> fetchVenueList(VenueListRequest req, int startSectionPosition, int lastSectionPosition, long lastDate) {
        HttpResponse<VenueListResponse> response = HttpHelper.request(req, VenueListResponse.class);
        if (response.data != null && response.data.items != null) {
            List<VenueItem> itemList = new ArrayList<>();
            int headerCount = 0;
            Calendar lastVenueDate = null;
            if (lastDate > 0) {
                lastVenueDate = Calendar.getInstance();
                lastVenueDate.setTimeInMillis(lastDate);
            }
            for (Venue venue : response.data.items) {
                Calendar venueDate = Calendar.getInstance();
                venueDate.setTimeInMillis(venue.date);
                // A header is added when there is no previous date or when the day differs from
                // the previous venue's, comparing year and day-of-year in the default time zone.
                if (lastVenueDate == null || lastVenueDate.get(Calendar.YEAR) != venueDate.get(Calendar.YEAR) || lastVenueDate.get(Calendar.DAY_OF_YEAR) != venueDate.get(Calendar.DAY_OF_YEAR)) { // 日期和上个专场不同，要添加日期header
                    // Headers are not counted in startSectionPosition, so headerCount is added
                    // back. A first day with one venue and two albums puts its header at 0, the
                    // venue at 1 and the albums at 2 and 3; the next day's header then lands at 3
                    // + 1 = 4.
                    lastSectionPosition = startSectionPosition + headerCount;
                    itemList.add(new VenueItem(3, venue, lastSectionPosition));
                    headerCount++;
                    lastVenueDate = venueDate;
                }

                itemList.add(new VenueItem(1, venue, lastSectionPosition));
                startSectionPosition++;

                if (venue.albumList != null) {
                    for (VenueAlbum album : venue.albumList) {
                        itemList.add(new VenueItem(2, venue, album, lastSectionPosition));
                        startSectionPosition++;
                    }
                }
            }

            response.data.listData = itemList;
            // This is returned so the next page can keep adding rows to the section that is still
            // open.
            response.data.lastSectionPosition = lastSectionPosition;
        }

        return response;
    }

    public static HttpResponse<VenueAlbumListResponse> fetchVenueAlbumList(VenueAlbumListRequest req) {
        HttpResponse<VenueAlbumListResponse> response = HttpHelper.request(req, VenueAlbumListResponse.class);
        if (response.data != null) {
            response.data.listData = response.data.items;
            response.data.totalNum = response.data.totalCount;
            if (response.data.serverTimeLong > 0) { // 存在服务器返回的时间
                // serverTimeLong is multiplied by 1000 before local milliseconds are subtracted;
                // the offset stays unset when that value is not positive.
                response.data.timeOffset = response.data.serverTimeLong * 1000 - System.currentTimeMillis();
            }
            // When totalCount is 0, the count falls back to the list size, so 12 items give 12.
            if (response.data.listData != null && response.data.totalNum == 0) {
                response.data.totalNum = response.data.listData.size();
            }
        }

        return response;
    }

    public static HttpResponse<VenueAlbumAlarmResponse> fetchAlbumAlarm(long albumId) {
        VenueAlbumAlarmRequest req = new VenueAlbumAlarmRequest();
        req.outerId = albumId;
        req.type = 3;
        return HttpHelper.request(req, VenueAlbumAlarmResponse.class);
    }

    public static HttpResponse<VenueAlbumAlarmResponse> fetchAlbumIsSetAlarm(long albumId) {
        VenueAlbumIsSetAlarmRequest req = new VenueAlbumIsSetAlarmRequest();
        req.outerId = albumId;
        req.type = 3;
        return HttpHelper.request(req, VenueAlbumAlarmResponse.class);
    }
}
