/*
 * Holds one auction album as the server returns it, with its title, picture, seller, start, end
 * and view times, status, apply count, current item id and deal statistics.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Album implements IMTOPDataObject {

    public static final int WAIT = 0;
    public static final int ING = 1;
    public static final int END = 2;

    public long albumId;
    public String title;
    public String picUrl;
    public String sellerNick;

    public long startTime;
    public long endTime;

    public int status;
    public long startViewTime;
    public long endViewTime;

    public int applyCount;
    public long curItemId;
    public DealInfo dealInfo;
}
