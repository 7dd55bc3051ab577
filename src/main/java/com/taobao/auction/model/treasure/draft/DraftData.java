/*
 * Summary of one saved draft: category, id, cover url, title, edit-time text and last-modified
 * time.
 */
package com.taobao.auction.model.treasure.draft;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 草稿数据
 * 
 */
public class DraftData implements Serializable, IMTOPDataObject {

	private static final long serialVersionUID = -8882992574962565263L;

	public long catId;
	
	public String draftId;
	
	public String url;
	
	public String title;
	
	public String subTitle;
	
	public long gmtModified;
	
}
