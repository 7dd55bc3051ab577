/*
 * Shared publish template data for one category: its version, id, display name, sample images and
 * two property lists. The convertors fill it, and getPublishPropertyByKey looks up a property by
 * key across both lists.
 */
package com.taobao.auction.model.treasure.publish;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

/**
 * 发布信息公用的对象
 */
public class PublishInfoCommon implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 7026786048887117046L;

    // 版本号
    public int version = 0;

    public long catId;
    public String catNameCh;

    // 回填图片
    public ArrayList<ForumImageItem> sampleImageItems = new ArrayList<ForumImageItem>();

    // 基本信息
    public List<AbstractProperty> basicInfo;

    // 完善信息
    public List<AbstractProperty> completeInfo;

    /**
     * Searches basicInfo first and then completeInfo, and returns the first property whose key
     * equals the argument. So if both lists hold the same key, the basicInfo one wins; a null or
     * empty key, or no match, gives null.
     */
    public AbstractProperty getPublishPropertyByKey(String key) {
        if (StringUtil.isEmpty((CharSequence) key)) return null;
        if (basicInfo != null) {
            for (AbstractProperty property : basicInfo) {
                if (property != null && key.equals(property.key)) return property;
            }
        }

        if (completeInfo != null) {
            for (AbstractProperty property : completeInfo) {
                if (property != null && key.equals(property.key)) return property;
            }
        }
        return null;
    }
}
