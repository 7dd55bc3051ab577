package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * com.taobao.wireless.sys.ssoLogin返回值类
 */

public class SsoLoginData  implements IMTOPDataObject {

  /**
   * 登录时间
   */
  public String logintime = null;
  /**
   * appKey
   */
  public String loginKey = null;
  /**
   * 系统会加密的数据信息，client用来自动登陆使用
   */
  public String ecode = null;
  /**
   * 用户userid
   */
  public String userId = null;
  /**
   * topSession
   */
  public String topSession = null;
  /**
   * cookie
   */
  public String[] cookies = null;
  /**
   * sid
   */
  public String sid = null;
  /**
   * 昵称
   */
  public String nick = null;
}
