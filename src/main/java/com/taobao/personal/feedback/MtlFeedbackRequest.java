/*
 * Data object for the feedback request: API name, version, session and ecode flags, and the text.
 */
package com.taobao.personal.feedback;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtlFeedbackRequest implements IMTOPDataObject {
	public String API_NAME = "com.taobao.client.user.feedback2";
	public String VERSION = "1.0";
	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
	public String content = "";
}
