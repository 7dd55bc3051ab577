/*
 * Models one auction lot with its prices, timing, status and an options bit field, and isBypass
 * and isRestart each test one bit of options.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Item implements IMTOPDataObject {

    public static final int WAIT = 0;
    public static final int ING = 1;
    public static final int END = 2;
    public static final int ABORTIVE = 4;
    public static final int ABORTIVE_1 = 99;
    public static final int PAUSE = 6;

    /**
     * These are single-bit masks in options: 0x1000 is bit 12 and 0x2000 is bit 13, so both can be
     * set at the same time.
     */
    public static final long bypass = 0x1000;
    public static final long restart = 0x2000;

    public long id;
    public String no;
    public String title;
    public String picUrl;
    public String desc;
    public long startPrice;
    public long price;
    public long startTime;
    public long endTime;
    public int position;
    public boolean star;
    public int status;
    /**
     * These start as empty strings rather than null, unless parsing overwrites them.
     */
    public String bidNo = "";
    public String curWinnerNo = "";
    public long reservePrice;
    public String evaluate;
    public long nextPrice;
    public long options;
    public long foregift;
    public String wapForegiftUrl;
    
    public boolean isBypass() {
        // This is true only when the bit is set. For example, options 0x3000 gives true and 0x2000
        // gives false.
        return (options & bypass) == bypass;
    }
    
    public boolean isRestart() {
        return (options & restart) == restart;
    }

}
