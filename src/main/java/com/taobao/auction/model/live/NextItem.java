/*
 * Summary of an upcoming auction item in the poll response: id, title, number, picture and deposit
 * flag.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NextItem implements IMTOPDataObject {

    public String auctionId;// 宝贝id
    public String title;// 宝贝名称
    public String auctionNo;// 拍卖总汇宝贝编号
    public String picUrl;// 宝贝图片连接
    public boolean paidForegift;
}
