/*
 * Data object for an auction album: id, title, start and end view-time strings, and an integer
 * status. WAIT, ING and END are the status codes 0, 1 and 2.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumInfo implements IMTOPDataObject {
    public String albumId;//专场id
    public String title;//专场名称
    public String startViewTime;//专场开始时间
    public String endViewTime;//专场结束时间

    public final static int WAIT = 0;//等待开始
    public final static int ING = 1;//进行中
    public final static int END = 2;//已结束

    public int status;
}
