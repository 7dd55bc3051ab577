/*
 * Auction item data with status constants and an options bit field; isBypass and isRestart each
 * test one bit of options.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Item implements IMTOPDataObject {

    public static final int ABORTIVE = 4;//流拍
    public static final int ABORTIVE_1 = 99;//流拍->仍然在播
    public static final int WAIT = 0;
    public static final int ING = 1;
    public static final int END = 2;
    public static final int PAUSE = 6;
    /**
     * Bit 12, value 4096.
     */
    public static final long bypass = 1 << 12;
    /**
     * Bit 13, value 8192. With options 12288, both isBypass and isRestart return true; with 4096,
     * only isBypass does.
     */
    public static final long restart = 1 << 13;
    public long id;
    public String title;
    public String picUrl;
    public String desc;
    public long startPrice;//起拍价
    public long price;//当前价
    public long nextPrice;//下手价
    public long startTime;//起拍时刻
    public long endTime;//截拍时刻
    public String no;//拍品编号
    /**
     * bidNo and curWinnerNo start as empty strings rather than null.
     */
    public String bidNo = ""; //参拍编号
    public String curWinnerNo = ""; //当前出价者编号
    public int status;
    public long options;

    public long reservePrice;//保留价
    public String evaluate;//专家评语
    public boolean star;//是否关注
    public int position;//排序
    public long foregift;

    public int foregiftPayMode;

    public String wapForegiftUrl;

    public boolean isBypass() {
        // Because options is masked and then compared with the mask, other set bits never change
        // the result.
        return (options & bypass) == bypass;
    }

    public boolean isRestart() {
        return (options & restart) == restart;
    }
}
