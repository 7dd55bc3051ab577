/*
 * Summary row for one saved draft in the draft list; draftId is the cache key of the full draft
 * body.
 */
package com.taobao.appraisal.model.treasure.draft;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 草稿的数据信息
 *
 */
public class DraftData implements Serializable, IMTOPDataObject {

	/**
	 * A fixed serialVersionUID keeps drafts serialized earlier readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -8882992574962565263L;

	/**
	 * 草稿对应的TreasureForumBase的KEY，
	 */
	public  String draftId;
	
	/**
	 * 草稿标题
	 */
	public  String title;
	
	/**
	 * 草稿副标题
	 */
	public  String subTitle;
	
	/**
	 * 草稿的task对应的catId
	 */
	public  long catId;
	
	/**
	 * 草稿图片URL
	 */
	public  String url;
	
	/**
	 * 草稿最后更新时间
	 */
	public  long gmtModified;
	
}
