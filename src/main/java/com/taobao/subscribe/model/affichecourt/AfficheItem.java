/*
 * Holds one notice from a notice-list response: its text, title, number, court name, picture URL,
 * publish time and an int type.
 */
package com.taobao.subscribe.model.affichecourt;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AfficheItem implements IMTOPDataObject {
	public String content;
	public String courtName;
	public String noticeId;
	public String noticeNo;
	public String noticeTitle;
	public String picUrl;
	public String publishTime;
	public int type;
}
