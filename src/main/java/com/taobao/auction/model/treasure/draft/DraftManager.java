/*
 * Saves, loads and deletes treasure-post drafts through ConfigManager. Each full draft is stored
 * under its own draftId. The DraftData summaries in drafts index the drafts newest first and are
 * stored under "draftDataList". saveDraft and deleteDraft change the in-memory list and then write
 * all of it back, so the two stores stay in step.
 */
package com.taobao.auction.model.treasure.draft;

import android.net.Uri;

import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.forum.TreasureForumCar;
import com.taobao.auction.model.treasure.forum.TreasureForumCommon;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;
import com.taobao.auction.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;


import taobao.auction.base.config.ConfigManager;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

public class DraftManager {

	private static DraftManager instance = null;
	private static Object lock = new Object();

	private ArrayList<DraftData> drafts = new ArrayList<DraftData>();
	private DraftManager() {
	}

	public static DraftManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			synchronized (lock) {
				if (instance == null) {
					instance = new DraftManager();
					// Loads the stored summaries once, when the instance is first built.
					instance.drafts = instance.getDrafts();
				}
				return instance;
			}
		}
	}

	/**
	 * 草稿自动缓存
	 * @param forumBase
	 */
	public void saveDraft(TreasureForumBase forumBase){
		// A draft without an id gets a random one, written back onto forumBase so that later saves
		// update the same entry.
		if(StringUtil.isEmpty(forumBase.draftId)){
			forumBase.draftId = "Draft-" + UUID.randomUUID().toString();
		}
		boolean canAutoSave = true;
		// A draft is not saved when it has no images, when it is a car draft with no brand, or
		// when it is a common draft with no basic info. It still gets an id.
		if(CollectionUtil.isEmpty(forumBase.getForumImageItems())){
			canAutoSave = false;
		}else if(forumBase instanceof TreasureForumCar && ((TreasureForumCar)forumBase).getCarBrand() == null){
			canAutoSave = false;
		}else if(forumBase instanceof TreasureForumCommon && CollectionUtil.isEmpty(((TreasureForumCommon)forumBase).basicInfoList)){
			canAutoSave = false;
		}

		//fill url from uri
		if(forumBase.getForumImageItems()!=null){
			for(ForumImageItem imageItem : forumBase.getForumImageItems()){
				if(imageItem.imageUri != null){
					imageItem.setUrl(imageItem.imageUri.toString());
				}
			}
		}
		
		if(canAutoSave){
			// The full draft is stored first, under its own id, with the same two long values that
			// every write here uses.
			ConfigManager.getInstance().putSerializableConfig(forumBase.draftId, forumBase, 4165488000000L, 4165488000000L);
			DraftData draftData = findDraft(forumBase.draftId);
			if(draftData == null){
				draftData = new DraftData();
				draftData.draftId = forumBase.draftId;
				drafts.add(draftData);
			}
			draftData.catId = forumBase.getCatId();
			// The cover url is the first non-empty image remark, or else the first image that has
			// a Uri. If there is neither, the previous url is kept.
			boolean bRemark = false;
			if(forumBase.getForumImageItems() != null){
				for(ForumImageItem imageItem : forumBase.getForumImageItems()){
					if(StringUtil.isNotEmpty(imageItem.remark)){
						draftData.url = imageItem.remark;
						bRemark = true;
						break;
					}
				}
			}
			if(!bRemark && forumBase.getForumImageItems() != null){
				for(ForumImageItem imageItem : forumBase.getForumImageItems()){
					if(imageItem.imageUri != null){
						draftData.url = imageItem.imageUri.toString();
						break;
					}
				}
			}
			// The title joins the props values in key-set order, each followed by a space: values
			// A and B give "A B ".
			draftData.title = "";
			for(String key : forumBase.getPropsMap().keySet()){
				draftData.title += (String) forumBase.getPropsMap().get(key) + " ";
			}
			draftData.subTitle = DateFormatUtil.dateFormat.format(new Date()) + " 最后编辑";
			draftData.gmtModified = new Date().getTime();
			// Sorts by gmtModified, newest first, so the draft just saved moves to the front.
			Collections.sort(drafts, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareByGmtModified((DraftData)lhs, (DraftData)rhs);
				}
				
				public int compareByGmtModified(DraftData lhs, DraftData rhs){
					return lhs.gmtModified > rhs.gmtModified ? -1 : 1;
				}
			});
			ConfigManager.getInstance().putSerializableConfig("draftDataList", drafts, 4165488000000L, 4165488000000L);
		}
	}
	
	/**
	 * 草稿自动加载
	 */
	@SuppressWarnings("unchecked")
	public TreasureForumBase loadDraft(String draftId){
		TreasureForumBase forumBase = null;
		// Returns null when nothing is stored under draftId. Images that have a url but no Uri get
		// a Uri parsed from the url.
		forumBase = ConfigManager.getInstance().getConfig(draftId, TreasureForumBase.class);
		//fill uri
		if(forumBase!=null && forumBase.getForumImageItems()!=null){
			for(ForumImageItem imageItem : forumBase.getForumImageItems()){
				if(StringUtil.isNotEmpty(imageItem.getUrl()) && imageItem.imageUri==null){
					imageItem.imageUri=Uri.parse(imageItem.getUrl());
				}
			}
		}
			
		return forumBase;
	}
		
	public ArrayList<DraftData> getDrafts(){
		// Reads storage only when the in-memory list is null or empty, and falls back to a new
		// empty list if nothing is stored.
		if(CollectionUtil.isEmpty(drafts)){
			drafts = ConfigManager.getInstance().getConfig("draftDataList", ArrayList.class);
		}
		if(drafts == null){
			drafts = new ArrayList<DraftData>();
		}
		return drafts;
	}
	
	private DraftData findDraft(String draftId){
		for(DraftData draftData : drafts){
			// draftId must not be null, because equals is called on it.
			if(draftId.equals(draftData.draftId)){
				return draftData;
			}
		}
		return null;
	}

	public void deleteDraft(String draftId) {
		// The stored list is rewritten only when a summary is found, but the full draft is removed
		// either way.
		DraftData draftData = findDraft(draftId);
		if(draftData != null){
			drafts.remove(draftData);
			ConfigManager.getInstance().putSerializableConfig("draftDataList", drafts, 4165488000000L, 4165488000000L);
		}
		ConfigManager.getInstance().removeConfig(draftId);
	}
}
