/*
 * Reply fields of the autoLogin API; JSON parsing fills the public fields by name, and fields
 * missing from the reply stay null.
 */
package taobao.auction.base.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AutoLoginData implements IMTOPDataObject {
    public String topSession = null;
    public String logintime = null;
    public String userId = null;
    public String sid = null;
    public String[] cookies = null;
    public String ecode = null;
    public String nick = null;

}
