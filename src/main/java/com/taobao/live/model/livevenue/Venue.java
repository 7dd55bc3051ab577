/*
 * Describes one venue session: its id, name, date, city and address, the owning seller, a
 * description and phone number, and the albums held in it.
 */
package com.taobao.live.model.livevenue;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Venue implements IMTOPDataObject {

    /**
     * 场次ID
     */
    public long venueId;

    /**
     * 场次名称
     */
    public String venueName;

    /**
     * 场次日期
     */
    public long date;

    /**
     * 场次所在城市
     */
    public String venueCity;

    /**
     * 场次详细地址
     */
    public String venueAddress;

    /**
     * 场次隶属卖家ID
     */
    public long sellerId;

    /**
     * 场次隶属卖家ICON
     */
    public String sellerIcon;

    /**
     * 场次隶属卖家名称
     */
    public String sellerName;

    /**
     * 场次描述
     */
    public String venueDesc;

    /**
     * 场次联系电话
     */
    public String venueTel;

    /**
     * Albums in this venue; VenueItem can pair this venue with one of them.
     */
    public List<VenueAlbum> albumList;
}
