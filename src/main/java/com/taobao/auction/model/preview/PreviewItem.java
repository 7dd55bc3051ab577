/*
 * Holds one preview entry as plain public fields. These cover a themed album with its item count
 * and id, start and end times, and seller nick and id. They also hold banner and H5 page
 * addresses, a status code with its text, onlooker, bidder and applicant counts, a starting price
 * and a sort value.
 */
package com.taobao.auction.model.preview;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 一个预告
 */
public class PreviewItem implements IMTOPDataObject {
	/**
	 * 主题
	 */
	public String title;
    /**
     * 商品数量
     */
    public int itemNum;
    /**
     * 主题id
     */
    public String albumId;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 卖家昵称
     */
    public String sellerNick;
    /**
     * 卖家id
     */
    public String sellerId;
    /**
     * Banner图片
     */
    public String bannerUrl;
    /**
     * H5预览详情地址
     */
    public String albumH5Url;
    /**
     * 状态
     */
    public int status;
    /**
     * 状态说明
     */
    public String statusStr;
    /**
     * 围观人数
     */
    public int onlookCount;
    /**
     * 出价人数
     */
    public int bidCount;
    /**
     * 报名人数
     */
    public int applyNum;
    /**
     * 商品起拍价
     */
    public int amount;
    public int volume;
    /**
     * 智能排序值
     */
    public int sort;
}
