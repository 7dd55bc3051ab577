/*
 * Album summary shown for a venue: start and end times kept both as numbers and as separate
 * strings, the status, the current item and item count, the deposit pay mode and available
 * deposit, a status text and link, sign-up data, and a deposit link.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * All fields are public with no initial values, so numbers stay zero and strings null unless set.
 */
public class VenueAlbum implements IMTOPDataObject {

    /**
     * 专场ID
     */
    public long albumId;

    /**
     * 专场名称
     */
    public String title;

    /**
     * 专场开始时间
     */
    public long startTime;

    /**
     * 专场开始时间
     */
    public String startTimeCache;

    /**
     * 专场结束时间
     */
    public long endTime;

    /**
     * 专场结束时间
     */
    public String endTimeCache;

    /**
     * 专场状态
     * 0 待开拍 1开拍中 2已结束
     */
    public int status;

    /**
     * 专场详情图片
     */
    public String picUrl;

    /**
     * 专场顺序
     */
    public int index;

    /**
     * 当前处于第几件
     */
    public int curItemIndex;

    /**
     * 当前处于的商品
     */
    public long curItemId;

    /**
     * 专场内商品总数
     */
    public int itemCount;

    /**
     * 专场保证金支付方式 0-关闭，1-有保证金直付，2-有保证金预存，3-无保证金免预存
     */
    public int foregiftPayMode;

    /**
     * 专场可用保证金
     */
    public long avaliableForegift;

    /**
     * 该场状态说明文字
     */
    public String albumDescTitle;

    /**
     * 该场状态说明链接
     */
    public String albumDescUrl;

    /**
     * 老用户是否报名，true-老用户已报，false-老用户没报
     */
    public boolean albumApply;

    public int applyCount;

    public int onlookCount;

    /**
     * 保证金缴纳允许的url
     */
    public String wapAlbumForegiftUrl;


}
