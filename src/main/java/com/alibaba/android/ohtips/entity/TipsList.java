/*
 * Holds the tips registered per page and answers which may show now. addTips files each tip under
 * its pageFilter, or under "*" for all pages, and keeps each list sorted. getTips merges the
 * matching page list with the "*" list, dropping unavailable tips and repeated categories.
 * removeTips deletes a tip from whichever list holds it, and one lock guards the shared map for
 * all three.
 */
package com.alibaba.android.ohtips.entity;

import android.text.TextUtils;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.model.Tips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Tips列表管理
 */
public class TipsList {
    // tipsMap按PageName做key
    // * 代表全部页面（Global）
    private Map<String, List<Tips>> tipsMap = new HashMap<>();

    /**
     * One lock guards addTips, removeTips and getTips.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Page tips are added first, so when two tips share a category the page tip beats the global
     * one. Example: with pageName "home" and pageTag "tab1", a home tip named "tab1" or with no
     * name is kept, one named "tab2" is not, and global tips ignore pageTag.
     */
    public List<Tips> getTips(String pageName, String pageTag) {
        List<Tips> tipsList = new ArrayList<>();

        lock.lock();
        try {
        if (tipsMap.get(pageName) != null) {
            for (Tips tips : tipsMap.get(pageName)) {

                if (isAvailable(tips)) {

                    if (TextUtils.isEmpty(tips.name) || tips.name.equals(pageTag)) {
                        addUniqueTip(tipsList, tips);
                    }
                }
            }
        }

        // Skipped when pageName is "*" itself, because the first loop has already read that list.
        if (tipsMap.get("*") != null && !TextUtils.equals("*", pageName)) {

            for (Tips tips : tipsMap.get("*")) {
                if (isAvailable(tips)) {
                    addUniqueTip(tipsList, tips);
                }
            }
        }

        } finally {
            lock.unlock();
        }

        return tipsList;
    }

    /**
     * Available means the current time lies between updateTime and expireTime inclusive, repeats
     * remain and the tip is marked ready.
     */
    private boolean isAvailable(Tips tips) {
        return tips.expireTime >= System.currentTimeMillis()
                && tips.updateTime <= System.currentTimeMillis() && tips.repeatCount > 0
                && tips.ready;
    }

    // 针对category做唯一性处理。
    private void addUniqueTip(List<Tips> tipsList, Tips tips) {
        // Tips without a category are never deduplicated; otherwise the first tip added for a
        // category wins, which follows each list's sort order.
        if (TextUtils.isEmpty(tips.category)) {
            tipsList.add(tips);
            return;
        }

        boolean duplicated = false;
        for (Tips t : tipsList) {
            if (tips.category.equals(t.category)) {
                duplicated = true;
                break;
            }
        }

        if (!duplicated) {
            tipsList.add(tips);
        }
    }

    public void addTips(Tips tips) {
        try {
            lock.lock();
            String pageName = tips.pageFilter;
            if (TextUtils.isEmpty(pageName)) {
                pageName = "*";
            }

            List<Tips> tipsList = tipsMap.get(pageName);
            if (tipsList == null) {
                tipsList = new ArrayList<>();
                tipsMap.put(pageName, tipsList);
            }
            tipsList.add(tips);
            // Sorting on every add keeps each list in the Tips natural order, which decides which
            // tip wins a category in getTips.
            Collections.sort(tipsList);
        } catch (Exception e) {
            Ohtips.Log.error("addTips caught exception", e);
        } finally {
            lock.unlock();
        }
    }

    public void removeTips(Tips e) {
        try {
            lock.lock();
            for (List<Tips> tipsList : tipsMap.values()) {

                // Stops at the first list that held the tip.
                if (tipsList.remove(e)) {
                    // remove success
                    break;
                }
            }
        } catch (Exception e2) {
            Ohtips.Log.error("removeTips caught exception", e2);
        } finally {
            lock.unlock();
        }

    }
}
