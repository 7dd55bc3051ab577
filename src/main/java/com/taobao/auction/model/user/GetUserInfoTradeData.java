package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * com.taobao.wireless.user.getUserInfo返回值类
 */

public class GetUserInfoTradeData  implements IMTOPDataObject {

  /**
   * 待付款宝贝数
   */
  public long toPayBiz = 0;
  /**
   * 订单总数
   */
  public long all = 0;
  /**
   * 交易成功宝贝数
   */
  public long successBiz = 0;
  /**
   * 退款/退货宝贝数
   */
  public long refuandBiz = 0;
  /**
   * 待评价宝贝数
   */
  public long toComment = 0;
  /**
   * 已付款但未确认收到货的订单数
   */
  public long hasPaid = 0;
  /**
   * 待确认收货宝贝数
   */
  public long toConfirmBiz = 0;
}
