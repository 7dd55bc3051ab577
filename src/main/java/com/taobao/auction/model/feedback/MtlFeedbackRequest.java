/*
 * Request object for submitting user feedback text. content defaults to an empty string rather
 * than null.
 */
package com.taobao.auction.model.feedback;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtlFeedbackRequest implements IMTOPDataObject{
    public String API_NAME = "com.taobao.client.user.feedback2";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;

    public String content = "";
}
