/*
 * One auction item in an album list: prices, times, a status code that maps to the display colors
 * and actions listed below, a deposit pay mode that matches the album's, option bits, picture size
 * and a cancel reason.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumItem implements IMTOPDataObject {

    /**
     * 4096 is the single bit 1 << 12, so it can be tested as a mask against a long value such as
     * options.
     */
    public final static long OPTIONS_BYPASS=4096;
    /**
     * 商品ID
     */
    public String id;

    /**
     * 商品名称
     */
    public String title;

    /**
     * 商品描述
     */
    public String desc;

    /**
     * 商品起拍价
     */
    public long startPrice;

    /**
     * 是否报名
     */
    public boolean apply;

    /**
     * 商品预挂牌价
     */
    public long price;

    /**
     * 商品保留价
     */
    public long reservePrice;

    /**
     * 商品加价幅度-green
     */
    public long nextPrice;

    /**
     * 商品开始拍卖时间
     */
    public long startTime;

    /**
     * 商品结束拍卖时间
     */
    public long endTime;


    /**
     * 商品状态
     * 0 待拍-淡灰色，围观
     * 1 待拍-蓝色，报名加提醒
     * 2 拍卖中--黄色，已应价，Loading
     * 3 拍卖中--橙红色，立刻出价
     * 4 已拍成--橙色，寻回商品
     * 5 已拍成--橙色，已拍中
     * 6 流拍--灰色，流拍
     */
    public int status;

    public int index;


    /**
     * 详情图片
     */
    public String picUrl;

    public String wapDetailUrl;

    /**
     * 该商品报名的保证金计算方式
     * 0-关闭，1-有保证金直付，2-有保证金预存，3-无保证金免预存，4-无保证金押分
     * 与VenueAlbum.foregiftPayMode保持一致
     */
    public int foregiftPayMode;


    public long options;

    /**
     * 商品号
     */
    public String no;


    /**
     * 商品图片宽度
     */
    public int picWidth;

    /**
     * 商品图片高度
     */
    public int picHeight;

    /**
     * 取消类型: 1-不命中买家，2-比起拍价低，3-结束拍卖，4-比当前价低，5-低于加价幅度，6-开排前下架了,99-其他
     */
    public int cancelType;
}
