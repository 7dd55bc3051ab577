/*
 * MTOP request for the user-info API at version 1.0, with NEED_ECODE and NEED_SESSION both true.
 * Each query field is a string switch: per its comment, only the value "1" asks for that section,
 * and leaving it null omits it. The sections land in GetUserInfoData as trade, taobaoCoin, alipay,
 * dynamicConfig, vipLevel, rateNum and tmallPoint.
 */
package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetUserInfoRequest implements IMTOPDataObject {

    /**
     * api名称
     */
    public String API_NAME = "com.taobao.wireless.user.getUserInfo";

    /**
     * 版本号
     */
    public String VERSION = "1.0";

    /**
     * 是否需要加密
     */
    public boolean NEED_ECODE = true;

    /**
     * 是否需要登录信息
     */
    public boolean NEED_SESSION = true;
    /**
     * 1：返回交易信息，其他不返回。
     */
    public String queryTradeInfo = null;
    /**
     * 1：返回淘金币信息，其他不返回。
     */
    public String queryTaoGold = null;
    /**
     * 1：返回支付宝信息，其他不返回。
     */
    public String queryAlipayInfo = null;
    /**
     * 1：返回dynamicConfig信息，其他不返回。
     */
    public String queryDynamicConfig = null;
    /**
     * 1：返回Vip等级信息，其他不返回。
     */
    public String queryVipLevel = null;
    /**
     * 1: 返回用户信用等级信息，其他不返回
     */
    public String queryRateNum = null;
    /**
     * 1：返回天猫积分信息，其他不返回。
     */
    public String queryTmallPoint = null;

}
