package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * com.taobao.wireless.user.getUserInfo返回值类
 */

public class GetUserInfoDynamicConfigData implements IMTOPDataObject {

  /**
   * 动态信息链接
   */
  public String url = null;
  /**
   * 动态信息标题
   */
  public String title = null;
  /**
   * 动态信息描述
   */
  public String desc = null;
}
