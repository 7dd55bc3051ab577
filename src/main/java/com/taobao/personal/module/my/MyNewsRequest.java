/*
 * Describes the mtop news call by API name and version; NEED_ECODE is set, and the private
 * NEED_SESSION keeps its default of false.
 */
package com.taobao.personal.module.my;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyNewsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.msgremind.mydetails";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;

    private boolean NEED_SESSION;
}
