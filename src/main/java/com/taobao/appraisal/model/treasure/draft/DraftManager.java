/*
 * Keeps treasure-post drafts in the default cache, with each body stored under its draftId and a
 * list of DraftData summaries stored under draftDataList. saveDraft stores a body, adds or updates
 * its summary, sorts the list newest first and writes it back. deleteDraft removes both the
 * summary and the body, and loadDraft reads a body and rebuilds its image Uris. The singleton
 * holds the summary list in memory and loads it from the cache when it is first created.
 */
package com.taobao.appraisal.model.treasure.draft;

import android.net.Uri;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.forum.TreasureForumCar;
import com.taobao.appraisal.model.treasure.forum.TreasureForumCommon;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.common.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

public class DraftManager {

    private static DraftManager instance = null;
    private static Object lock = new Object();
    private ArrayList<DraftData> drafts = new ArrayList<DraftData>();

    /**
     * The first caller builds the instance and fills drafts from the cache; the lock ensures that
     * only one instance is built.
     */
    public static DraftManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DraftManager();
                    instance.drafts = instance.getDraftList();
                }
                return instance;
            }
        }
    }

    private DraftManager() {

    }

    public void saveDraft(TreasureForumBase treasureForumBase){
        // A draft without an id gets a random one, so its body and its summary entry share one
        // key.
        if(StringUtil.isBlank(treasureForumBase.draftId)){
            treasureForumBase.draftId = "Draft-"+UUID.randomUUID().toString();
        }

        // Stays true only if the draft has images and also has a brand when it is a car draft, or
        // a non-empty basicInfoList when it is a common draft.
        boolean canSave = true;
        
        //草稿无图片的，不保存
        if(CollectionUtil.isEmpty(treasureForumBase.getForumImageItems())){
        	canSave = false;
        }
        
        //汽车草稿无分类的，不保存
        if(treasureForumBase instanceof TreasureForumCar
                && ((TreasureForumCar)treasureForumBase).getCarBrand() == null){
            canSave = false;
        }
        
        //普通草稿无属性的，不保存
        else if(treasureForumBase instanceof TreasureForumCommon
                && CollectionUtil.isEmpty(((TreasureForumCommon)treasureForumBase).basicInfoList)){
            canSave = false;
        }
        
        // 对于草稿中保存的图片，需要存uri转换成的string
        if(treasureForumBase.getForumImageItems()!=null){
            for(ForumImageItem item : treasureForumBase.getForumImageItems()){
            	if(item.uploadImageLocalOrginalUri!=null){
            		item.setUploadImageLocalOrginalUriString(item.uploadImageLocalOrginalUri.toString());
            	}
            }
        }
        
        // WriteClassName makes fastjson record the concrete class in the stored body; the two long
        // arguments are the same values used for the list write.
        if(canSave){
        	// 保存草稿本体
    		CacheManager.getInstance().getDefaultCache().put(treasureForumBase.draftId, treasureForumBase,
    				4165488000000L,4165488000000L, new SerializerFeature[]{SerializerFeature.WriteClassName});
    		
    		// 保存草稿列表
            DraftData draftData = findDraft(treasureForumBase.draftId);
    		// A new id appends a summary and an existing id updates it in place, so saving twice
    		// keeps one entry.
    		if(draftData==null){
    			draftData = new DraftData();
        		draftData.draftId = treasureForumBase.draftId;
    			drafts.add(draftData);
    		}
    		draftData.catId = treasureForumBase.getCatId();
    		// The thumbnail is the first uploaded URL, and the first local Uri is used only if no
    		// image has one. For example, images [local only, uploaded] pick the uploaded URL.
    		boolean hasUrl = false;
    		//找到第一张有url的图
    		if(treasureForumBase.getForumImageItems()!=null ){
    			for(ForumImageItem item : treasureForumBase.getForumImageItems()){
    				if(StringUtil.isNotEmpty(item.uploadImageUrl)){
    					draftData.url = item.uploadImageUrl;
    					hasUrl = true;
    					break;
    				}
    			}
    		}
    		//没有url，找一张有Uri的图
    		if(!hasUrl && treasureForumBase.getForumImageItems()!=null ){
    			for(ForumImageItem item : treasureForumBase.getForumImageItems()){
    				if(item.uploadImageLocalOrginalUri!=null){
    					draftData.url = item.uploadImageLocalOrginalUri.toString();
    					break;
    				}
    			}
    		}
    		// The title joins every props value followed by a space, in the map's key order:
    		// values Gold and Ring give "Gold Ring ".
    		draftData.title = "";
    		for(String key:treasureForumBase.getPropsMap().keySet()){
    			draftData.title += treasureForumBase.getPropsMap().get(key)+" ";
    		}
    		draftData.subTitle = DateFormatUtil.dateFormat.format(new Date())+" 最后编辑";
    		draftData.gmtModified = new Date().getTime();
    		// Sorts by gmtModified, newest first, so the draft just saved comes first.
    		Collections.sort(drafts, new Comparator(){
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByGmtModified((DraftData)lhs,(DraftData)rhs);
                }
                public int compareByGmtModified(DraftData ts1, DraftData ts2) {
                    return ts1.gmtModified > ts2.gmtModified ? -1 : 1;
                }
            });
    		CacheManager.getInstance().getDefaultCache().put("draftDataList", drafts,4165488000000L,4165488000000L, 1);
        }
    }

    /**
     * 草稿读取
     */
    public TreasureForumBase loadDraft(String key) {
    	// Returns null when no body is cached under the key; a Uri is rebuilt only when its string
    	// is non-blank and the Uri is not already set.
    	TreasureForumBase treasureForumBase = CacheManager.getInstance().getDefaultCache().get(key, TreasureForumBase.class);
    	// 对于草稿中保存的图片，需要从uri转换成的string变为uri
    	if(treasureForumBase!=null && treasureForumBase.getForumImageItems()!=null ){
    		for(ForumImageItem item : treasureForumBase.getForumImageItems()){
    			if(StringUtil.isNotBlank(item.getUploadImageLocalOrginalUriString())
						&& item.uploadImageLocalOrginalUri == null){
    				item.uploadImageLocalOrginalUri = Uri.parse( item.getUploadImageLocalOrginalUriString());
    			}
    		}
    	}
    	
        return treasureForumBase;
    }

    /**
     * Reloads from the cache only when the in-memory list is empty, and never returns null;
     * callers get the live list rather than a copy.
     */
    public ArrayList<DraftData> getDraftList(){
    	if(CollectionUtil.isEmpty(drafts)){
    		drafts = CacheManager.getInstance().getDefaultCache().get("draftDataList", ArrayList.class);
    	}
    	if(drafts==null){
    		drafts = new ArrayList<DraftData>(); 
    	}
        return drafts;
    }
    
    private DraftData findDraft(String draftId){
    	for(DraftData draftData : drafts){
			// draftId must be non-null because equals is called on it.
			if(draftId.equals(draftData.draftId)){
				return draftData;
			}
		}
        return null;
    }

    /**
     * The summary list is rewritten only if a matching entry existed, but the body is removed from
     * the cache either way.
     */
    public void deleteDraft(String draftId){
        DraftData data = findDraft(draftId);
        if(data!=null){
        	drafts.remove(data);
        	CacheManager.getInstance().getDefaultCache().put("draftDataList", drafts,4165488000000L,4165488000000L, 1);
        }
        CacheManager.getInstance().getDefaultCache().remove(draftId);
    }
    
}
