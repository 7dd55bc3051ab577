/*
 * Request for com.taobao.client.sys.autoLogin v3. The upper-case fields give the API name, version
 * and the ecode and session flags, and the lower-case fields are the call's inputs.
 */
package taobao.auction.base.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AutoLoginRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.client.sys.autoLogin";
    public String VERSION = "v3";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String topToken = null;
    public String token = null;
    public boolean needCookie = false;
    public String umid = null;
}
