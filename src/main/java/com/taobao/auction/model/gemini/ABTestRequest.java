/*
 * Request object for the A/B test match API, filled by GeminiService.fetchVariables with the user
 * id, city and device details. Fields default to 0 or an empty string, so any left unset stay
 * non-null.
 */
package com.taobao.auction.model.gemini;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ABTestRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.wireless.wop.abtesting.match";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    public Long tbUid = 0L;

    public String location = "";

    public String deviceModel = "";

    public String deviceOSVersion = "";

    public String deviceOS = "";

    public String manufacturer = "";

    public String browserName = "";

    public String browserVersion = "";
}
