/*
 * Generic listing form built from two lists of key/value/propId entries, basic and complete.
 * Assemble sorts them and fills property ids from both, a props map from the basic entries and a
 * complete-info map from the rest, then calls the base assemble. getForumPropertyByKey looks an
 * entry up by key across both lists.
 */
package com.taobao.auction.model.treasure.forum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import taobao.auction.base.util.StringUtil;

public class TreasureForumCommon extends TreasureForumBase {

	public List<TreasureForumPropertyDefault> basicInfoList = new ArrayList<TreasureForumPropertyDefault>();
	public List<TreasureForumPropertyDefault> completeInfoList = new ArrayList<TreasureForumPropertyDefault>();
	/**
	 * Expected number of basic entries, starting at 0; with a count of 3 and two entries added,
	 * isOk returns false.
	 */
	public int basicInfoCount = 0;
	
	public void addBasicInfo(String key, CharSequence value, String propId) {
		basicInfoList.add(new TreasureForumPropertyDefault(key, value, propId));
	}
	
	public void addCompleteInfo(String key, CharSequence value, String propId) {
		completeInfoList.add(new TreasureForumPropertyDefault(key, value, propId));
	}
	
	@Override
	public boolean isOk() {
		return isOkInteral(basicInfoList) && basicInfoCount == basicInfoList.size();
	}

	@Override
	public boolean assemble() {
		// 对基本信息、完整信息进行排序，再转换为Map类型
		Collections.sort(basicInfoList);
		Collections.sort(completeInfoList);
		
		// 设置propIds
		this.propIds = new ArrayList<Long>();
		for (TreasureForumPropertyDefault forumProperty : this.basicInfoList) {
			addPropId(forumProperty.propId);
		}
		for (TreasureForumPropertyDefault forumProperty : this.completeInfoList) {			addPropId(forumProperty.propId);
		}

		this.propsMap = new TreeMap<String, String>();
		for (TreasureForumPropertyDefault forumProperty : this.basicInfoList) {			addProps(forumProperty);
		}
		
		this.completeInfoMap = new TreeMap<String, String>();
		for (TreasureForumPropertyDefault forumProperty : this.completeInfoList) {
			addCompleteInfo(forumProperty);
		}
		return super.assemble();
	}

	/**
	 * 根据propertyKey取出对应的属性。
	 * <p>会先循环基本信息,找不到，就循环完整信息。
	 */
	public TreasureForumPropertyDefault getForumPropertyByKey(String propertyKey) {
		TreasureForumPropertyDefault treasureForumPropertyDefault = null;
		if (StringUtil.a(propertyKey)) {
			return treasureForumPropertyDefault;
		}
		
		if (basicInfoList != null) {
			// Basic entries are searched first, so a key in both lists yields the basic one.
			// Within a list the first match wins, and null entries are skipped.
			for (TreasureForumPropertyDefault forumProperty : basicInfoList) {
				if (forumProperty != null) {
					if (propertyKey.equals(forumProperty.key)) {
						return forumProperty;
					}
				}
			}
		}
		
		if (completeInfoList != null) {
			for (TreasureForumPropertyDefault forumProperty : completeInfoList) {
				if (forumProperty != null) {
					if (propertyKey.equals(forumProperty.key)) {
						return forumProperty;
					}
				}
			}
		}
		return treasureForumPropertyDefault;
	}
	
	private static final long serialVersionUID = 7179422477168432131L;
	
}
