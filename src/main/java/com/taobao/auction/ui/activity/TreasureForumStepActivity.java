/*
 * Base for the forum publishing steps; each subclass supplies its forum object and shares the
 * image handling here. updateImages replaces a forum's images, preloads their file paths and saves
 * a draft, but only when isSameImages finds the new list different. onActivityResult re-registers
 * the activity as current in AppEnv.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;

import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.treasure.draft.DraftManager;
import com.taobao.auction.model.treasure.forum.TreasureForumBase;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImagePreloadHelper;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

public abstract class TreasureForumStepActivity extends AuctionActivity {

    protected abstract TreasureForumBase getTreasureForum();

    /**
     * Passes src's image list to dst; nothing happens when either side is null.
     */
    protected void copyImages(TreasureForumBase src, TreasureForumBase dst) {
        if (src != null && dst != null) {
            dst.setForumImageItems(src.getForumImageItems());
        }
    }

    /**
     * Null items and items with empty file paths are skipped, so only real paths reach the
     * preloader.
     */
    protected void preloadImages(ArrayList<ForumImageItem> list) {
        if (!CollectionUtil.isEmpty(list)) {
            List<String> paths = new ArrayList<>();
            for (ForumImageItem item : list) {
                if (item != null && StringUtil.isNotEmpty(item.filePath)) {
                    paths.add(item.filePath);
                }
            }
            NetImagePreloadHelper.preload(paths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppEnv.setCurrentActivity(this);
    }


    //未勾选的图片路径一致，且前后未勾选的数量相同时，视为相同
    private boolean isSameImages(ArrayList<ForumImageItem> before, ArrayList<ForumImageItem> after) {
        boolean isSame = false;
        // Both lists empty counts as the same. The next condition holds only when both are
        // non-empty and after is no longer than before; any other case gives false.
        if (CollectionUtil.isEmpty(before) && CollectionUtil.isEmpty(after)) {
            isSame = true;
        } else if ((!CollectionUtil.isEmpty(before) || !CollectionUtil.isNotEmpty(after))
                && (!CollectionUtil.isNotEmpty(before) || !CollectionUtil.isEmpty(after))
                && after.size() <= before.size()) {
            int afterUnSelected = 0;
            int beforeUnSelected = 0;
            boolean pathsMatch = true;
            // Compares by position. Example: before [A unchecked, B checked], after [A unchecked]
            // gives one unchecked on each side with matching paths, so the lists count as the
            // same.
            for (int i = 0; i < after.size(); i++) {
                ForumImageItem itemBefore = before.get(i);
                ForumImageItem itemAfter = after.get(i);
                if (!itemAfter.checked) {
                    afterUnSelected++;
                    if (!StringUtil.isEqual(itemBefore.filePath, itemAfter.filePath)) {
                        pathsMatch = false;
                        break;
                    }
                }
                if (!itemBefore.checked) {
                    beforeUnSelected++;
                }
            }
            // Unchecked items past the end of after still count toward before's total.
            for (int i = after.size(); i < before.size(); i++) {
                if (!before.get(i).checked) {
                    beforeUnSelected++;
                }
            }
            if (beforeUnSelected == afterUnSelected) {
                isSame = pathsMatch;
            }
        }
        return isSame;
    }

    /**
     * An empty new list is ignored, so this path never clears a forum's images or saves a draft
     * for that case.
     */
    protected void updateImages(TreasureForumBase treasure, ArrayList<ForumImageItem> images) {
        if (!CollectionUtil.isEmpty(images)
                && !isSameImages(treasure.getForumImageItems(), images)) {
            treasure.setForumImageItems(images);
            preloadImages(treasure.getForumImageItems());
            DraftManager.getInstance().saveDraft(treasure);
        }

    }

}
