/*
 * MTOP request for the SSO login API at version 3.0, sent with NEED_ECODE and NEED_SESSION both
 * false. It carries ssoToken and topToken, needCookie defaults to false, and the reply fields are
 * those of SsoLoginData.
 */
package com.taobao.auction.model.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SsoLoginRequest implements IMTOPDataObject {

    /**
     * 系统会加密的数据信息，client用来自动登陆使用
     */
    public String ssoToken = null;

    /**
     * api名称
     */
    public String API_NAME = "com.taobao.wireless.sys.ssoLogin";

    /**
     * 版本号
     */
    public String VERSION = "3.0";

    /**
     * 是否需要加密
     */
    public boolean NEED_ECODE = false;

    /**
     * 是否需要登录信息
     */
    public boolean NEED_SESSION = false;

    /**
     * 是否需要cookie
     */
    public boolean needCookie = false;

    /**
     * topToken
     */
    public String topToken = null;

}
