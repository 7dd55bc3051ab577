/*
 * Shared base for the form-step activities: each subclass supplies the forum it edits, and the
 * helpers here copy image items between forums, preload sample images and replace a forum's image
 * list. A replacement is saved as a draft only when isSameForumImageItems reports a real change.
 * onActivityResult passes every result to AppEnv without looking at the codes.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Intent;

import com.taobao.appraisal.model.treasure.draft.DraftManager;
import com.taobao.appraisal.model.treasure.forum.TreasureForumBase;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.common.app.AuctionActivity;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImagePreloadHelper;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

public abstract class TreasureForumStepActivity extends AuctionActivity {
    protected static final String TAG = "TreasureForum";
    protected static final String FORUM = "forum";
    protected static final String DRAFT_ID = "draftId";

//    forum in activity when onCreate
    protected abstract TreasureForumBase getForum();

    /**
     * Only the image items are copied, and only when both forums are non-null; every other field
     * of to is left unchanged.
     */
    protected void assembleNextForumInfo(TreasureForumBase from, TreasureForumBase to) {
        if(from != null && to != null) {
            to.setForumImageItems(from.getForumImageItems());
        }
    }

    /**
     * Skips null items and blank URLs, then preloads all remaining sample URLs in a single call;
     * an empty list preloads nothing.
     */
    protected void preloadImage(ArrayList<ForumImageItem> imageItems) {
        if (!CollectionUtil.isEmpty(imageItems)) {
            List<String> urls = new ArrayList<String>();
            for (ForumImageItem imageItem : imageItems) {
                if (imageItem != null) {
                    if (StringUtil.isNotBlank(imageItem.sampleImageUrl)) {
                        urls.add(imageItem.sampleImageUrl);
                    }
                }
            }
            NetImagePreloadHelper.preloadUrls(urls);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are not read here; handling is left to AppEnv.
        AppEnv.handleActivityResult(this);
    }

    protected void replaceForumImageItems(TreasureForumBase forum, ArrayList<ForumImageItem> newItems) {
        // An empty newItems is ignored, so this method never clears a forum's images. When the
        // lists match, the forum is not preloaded or saved again.
        if(!CollectionUtil.isEmpty(newItems) && !isSameForumImageItems(forum.getForumImageItems(), newItems)) {
            forum.setForumImageItems(newItems);
            preloadImage(forum.getForumImageItems());
            DraftManager.getInstance().saveDraft(forum);
        }
    }

    /**
     * Only indices below newItems.size() are compared, and a longer new list always counts as
     * different. Non-placeholder new items must match the old URL at the same index, and both
     * lists must hold the same number of real items. Example: old [A, B, C] and new [A, B] give
     * 3 and 2, so they differ.
     */
    private boolean isSameForumImageItems(ArrayList<ForumImageItem> oldItems, ArrayList<ForumImageItem> newItems){
        if(CollectionUtil.isEmpty(oldItems) && CollectionUtil.isEmpty(newItems)){
            return true;
        }else if(CollectionUtil.isEmpty(oldItems) && CollectionUtil.isNotEmpty(newItems)){
            return false;
        }else if(CollectionUtil.isNotEmpty(oldItems) && CollectionUtil.isEmpty(newItems)){
            return false;
        }else if(newItems.size() > oldItems.size()) {
            return false;
        }else{
            boolean sameState = true;
            int realImageItemSize1 = 0;
            int realImageItemSize2 = 0;
            // realImageItemSize1 counts real new items and realImageItemSize2 counts real old
            // items in the shared prefix. Placeholder new items skip the URL check, and the first
            // mismatched URL returns false at once.
            for(int i = 0; i < newItems.size(); i++){
                ForumImageItem o1 = oldItems.get(i);
                ForumImageItem o2 = newItems.get(i);
                if(!o2.isPlaceTaker) {
                    realImageItemSize1++;
                    if(!StringUtil.nullSafeEquals(o1.sampleImageUrl, o2.sampleImageUrl)){
                        sameState = false;
                        return sameState;
                    }
                }
                if(!o1.isPlaceTaker) {
                    realImageItemSize2++;
                }
            }
            // Old items past the end of newItems still count. Example: old [A, B, placeholder] and
            // new [A, B] give 2 and 2, so the lists count as the same.
            for(int i = newItems.size(); i < oldItems.size(); i++){
                if(!oldItems.get(i).isPlaceTaker) {
                    realImageItemSize2++;
                }
            }
            // Example: if new [A, placeholder] replaces old [A, B], the URLs agree but the counts
            // are 1 and 2, so the lists differ.
            if(realImageItemSize2 != realImageItemSize1) {
                sameState = false;
            }
            return sameState;
        }
    }
}
