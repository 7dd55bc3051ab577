/*
 * Album data object holding timing, seller, status, deal and foregift fields, with three int
 * constants for album states.
 */
package com.taobao.live.model.live2;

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
    public long startViewTime;//起拍时刻
    public long endViewTime;//截拍时刻
    public int status;
    public int applyCount;
    public long curItemId;

    public long avaliableForegift;

    public String wapAlbumForegiftUrl;

    public DealInfo dealInfo;

    public int foregiftPayMode;

    public boolean albumApply;

    /**
     * Only pay mode 1 counts; any other value, including the default 0, returns false.
     */
    public boolean isForegiftAlbum() {
        return foregiftPayMode == 1;

    }
}
