/*
 * MTOP data object for one entry in an album list; price and start and end times arrive as
 * strings, beside a long time offset.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumListItem implements IMTOPDataObject{
    public long id;
    public String title;
    public int status;
    public int bidCnt;
    public String pic;
    public String price;
    public String startTime;
    public String endTime;
    public long timeOffset;
    public int seer;
    public boolean bypass;
    public String from;
    public int index;
    public int tbpType;
    public String playSituation;
    public int delayTimes;
}
