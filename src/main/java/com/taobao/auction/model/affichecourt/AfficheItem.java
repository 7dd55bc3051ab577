/*
 * Plain holder for one entry of QueryAfficheData's notice list, with public fields and no logic.
 */
package com.taobao.auction.model.affichecourt;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AfficheItem implements IMTOPDataObject {
	public String noticeId;
	public String noticeNo;
	public String noticeTitle;
	public String picUrl;
	public String courtName;
	public String publishTime;
	public String content;
	public int type;
}
