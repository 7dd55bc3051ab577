/*
 * Keyword search request with paging defaulting to 0 and both flags off; it differs from
 * SearchCourtListRequest only in its API name.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchOrgListRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.pmpOrgSearch";
    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public long page = 0;
    public long pageSize = 0;

    public String keyword;
}
