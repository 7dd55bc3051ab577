/*
 * Names the mtop API and version 1.0 used to fetch the pmp home list, with ecode off.
 */
package com.taobao.common.model.pmpHome;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PmpHomeRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getPmpHome";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;
}
