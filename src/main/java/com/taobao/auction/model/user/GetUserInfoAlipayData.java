package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * com.taobao.wireless.user.getUserInfo返回值类
 */

public class GetUserInfoAlipayData  implements IMTOPDataObject {

  /**
   * 返回支付账号
   */
  public String alipayAccount = null;
  /**
   * 返回支付标示
   */
  public boolean alipayEnable = false;
}
