/*
 * Collects a forum post's key, value and prop-id entries in two lists: a basic list, whose size
 * isOk checks, and a complete list. assemble turns them into the inherited propIds, propsMap and
 * completeInfoMap and then defers to the base class, so callers add every entry first and call
 * assemble after. Key lookups search basic entries before complete ones.
 */
package com.taobao.appraisal.model.treasure.forum;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import taobao.auction.base.util.StringUtil;

public class TreasureForumCommon extends TreasureForumBase {

    private static final long serialVersionUID = 7179422477168432131L;
    
    public List<TreasureForumPropertyDefault> basicInfoList = new ArrayList<TreasureForumPropertyDefault>();
    public List<TreasureForumPropertyDefault> completeInfoList = new ArrayList<TreasureForumPropertyDefault>();
    // expected number of entries in basicInfoList
    public int basicInfoCount = 0;
    
    public void addBasicInfo(String key, CharSequence value, String propId) {
        basicInfoList.add(new TreasureForumPropertyDefault(key, value, propId));
    }
    
    public void addCompleteInfo(String key, CharSequence value, String propId) {
        completeInfoList.add(new TreasureForumPropertyDefault(key, value, propId));
    }
    
    @Override
    public boolean isOk() {
        // Both checks must pass. With basicInfoCount set to 3 but only two basic entries added,
        // isOk returns false whatever the entries hold.
        return (isOkInteral(basicInfoList) && basicInfoCount == basicInfoList.size());
    }
    
    @Override
    public boolean assemble() {
        // 排序
        Collections.sort(basicInfoList);
        // Sorting is ascending by order and Collections.sort is stable. Entries added through
        // addBasicInfo or addCompleteInfo all get order 0, so they keep their insertion order.
        Collections.sort(completeInfoList);
        // 需要填充propIds、props和completeInfo
        // 1.填充propIds
        propIds = new ArrayList<String>();
        for (TreasureForumPropertyDefault tfpd : basicInfoList) {
            addPropId(tfpd.propId);
        }
        for (TreasureForumPropertyDefault tfpd : completeInfoList) {
            addPropId(tfpd.propId);
        }
        // 2.填充props
        propsMap = new TreeMap<String, String>();
        for (TreasureForumPropertyDefault tfpd : basicInfoList) {
            addProps(tfpd);
        }
        // 3.填充completeInfo
        completeInfoMap = new TreeMap<String, String>();
        for (TreasureForumPropertyDefault tfpd : completeInfoList) {
            addCompleteInfo(tfpd);
        }
        return (super.assemble());
    }
    
    public TreasureForumPropertyDefault getForumPropertyByKey(String key) {
        TreasureForumPropertyDefault fp = null;
        // Returns null for a blank key or when nothing matches. A basic match wins over a complete
        // one, and null lists or entries are skipped.
        if (StringUtil.isBlank(key)) {
            return fp;
        }
        if (basicInfoList != null) {
            for (TreasureForumPropertyDefault f : basicInfoList) {
                if (f == null) {
                    continue;
                }
                if (key.equals(f.key)) {
                    return f;
                }
            }
        }
        if (completeInfoList != null) {
            for (TreasureForumPropertyDefault f : completeInfoList) {
                if (f == null) {
                    continue;
                }
                if (key.equals(f.key)) {
                    return f;
                }
            }
        }
        return fp;
    }

}
