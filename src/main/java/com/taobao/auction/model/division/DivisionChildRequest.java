/*
 * Request object for fetching child divisions. divisionCode defaults to 1 when the caller leaves
 * it unset.
 */
package com.taobao.auction.model.division;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DivisionChildRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.mtop.deliver.getDivisionChild";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;

    public Integer divisionCode = 1;
}
