package com.taobao.auction.model.user;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * com.taobao.wireless.user.getUserInfo返回值类
 */

public class GetUserInfoData implements IMTOPDataObject {

  /**
   * 淘金币数目
   */
  public String taobaoCoin = null;
  /**
   * 支付宝个人资料
   */
  public GetUserInfoAlipayData alipay;
  /**
   * 天猫积分
   */
  public String tmallPoint = null;
  /**
   * 个人相关交易信息
   */
  public GetUserInfoTradeData trade;
  /**
   * 活动信息
   */
  public List<GetUserInfoDynamicConfigData> dynamicConfig = new ArrayList<GetUserInfoDynamicConfigData>();
  /**
   * Vip等级
   */
  public String vipLevel = null;
  /**
   * 信用度
   */
  public String rateNum = null;
  /**
   * 头像
   */
  public String logo = null;
  /**
   * 昵称
   */
  public String nick = null;
}
