/*
 * Request object with API name, version and an albumId field that defaults to an empty string.
 */
package com.taobao.auction.model.institution;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InstitutionRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.seller.getSellerByAlbumId";
	public String VERSION = "1.0";

	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
	
	public String albumId = "";
	
}
