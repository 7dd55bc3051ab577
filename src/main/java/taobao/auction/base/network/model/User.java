/*
 * Login result fields such as sid, userId, nick, ecode, cookies and several tokens, plus a
 * check-code id and URL. As with the other models here, JSON parsing fills the public fields by
 * name, and any field that is absent stays null.
 */
package taobao.auction.base.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class User implements IMTOPDataObject {
    public String ssoToken = null;
    public String checkCodeId = null;
    public String topSession = null;
    public String havanaId = null;
    public String sid = null;
    public String userId = null;
    public String nick = null;
    public String headPic = null;
    public String[] cookies = null;
    public String activeToken = null;
    public String checkCodeUrl = null;
    public String ecode = null;
    public String time = null;
    public String logintime = null;
    public String token = null;
    public String loginKey = null;

}
