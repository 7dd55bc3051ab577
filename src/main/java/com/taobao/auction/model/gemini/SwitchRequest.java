/*
 * Request object for the remote switch match API. GeminiService.fetchSwitches sets tbUid, which
 * otherwise stays 0.
 */
package com.taobao.auction.model.gemini;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SwitchRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.wireless.wop.switch.match";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public Long tbUid = 0L;

}
