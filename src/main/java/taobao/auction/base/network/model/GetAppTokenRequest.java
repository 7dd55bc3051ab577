/*
 * Request for com.taobao.client.sys.getAppToken with VERSION "*", needing neither ecode nor
 * session; key is its only input.
 */
package taobao.auction.base.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAppTokenRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.client.sys.getAppToken";
    public String VERSION = "*";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String key = null;

}
