/*
 * Request for the com.taobao.client.sys.login API v3, sent without ecode or session. It carries
 * the username, password, check code and its id, the tokens and the umid, plus flags asking for
 * cookies and an SSO token.
 */
package taobao.auction.base.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SysLoginRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.client.sys.login";
    public String VERSION = "v3";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String topToken = null;
    public String token = null;
    public boolean needCookie = false;
    public String username = null;
    public String checkCodeId = null;
    public String checkCode = null;
    public boolean needSSOToken = false;
    public String umid = null;
    public String password = null;

}
