/*
 * Reply of the getAppToken API, holding token and pubkey strings.
 */
package taobao.auction.base.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAppTokenData implements IMTOPDataObject {
    public String token;
    public String pubkey;
}
